/*
 * Keeps one shared, process-wide object that holds login-time state: the recent-login shortcut
 * list, the menu tree read from a bundled JSON file, a cache of per-module parameter maps, and
 * session strings such as token, view url and tenant id. Menus and shortcuts work together: load
 * reads the shortcuts, loadMenus fills menuGroups, menuItemsById and hiddenMenuItems, and
 * pruneInvalidShortcuts then checks each shortcut against both maps, so the menus must be loaded
 * before pruning. Each shortcut change (remove, move, add, merge) rewrites a JSON array file
 * through saveShortcuts. Many session values use a setter that writes both the field and an app
 * preference, and a getter that falls back to that preference, with a default, when the field is
 * null or empty.
 */
package com.wellavan.base.login.mainview;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.model.LoginSettings;
import com.wellavan.base.login.model.MenuGroup;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.net.PershortPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 用于保存系统UI需要的数据
 */
public class LoginConfig {
	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static LoginConfig instance;
	/**
	 * In-memory shortcut list, written back to the per-user file after each change. Entries reuse
	 * LoginSettings fields: username holds the id, autoLogin the "force" flag, companyCode the
	 * display name, serverAddress the icon and lastLoginTime the "msg" text.
	 */
	public ArrayList<LoginSettings> shortcuts = new ArrayList<LoginSettings>();
	public ArrayList<MenuGroup> menuGroups = new ArrayList<MenuGroup>();
	/**
	 * Visible menu items keyed by id, both group items and nested children. loadMenus clears only
	 * menuGroups, so entries from an earlier load stay here until an item with the same id
	 * overwrites them.
	 */
	public HashMap<String, MenuItem> menuItemsById = new HashMap<String, MenuItem>();
	/**
	 * Items whose maxVer check hid them. They are not in the visible tree, but
	 * pruneInvalidShortcuts can still find them by id.
	 */
	public HashMap<String, MenuItem> hiddenMenuItems = new HashMap<String, MenuItem>();

	/**
	 * 加载快捷方式和菜单信息
	 * @param context
	 */
	private void load(Context context){
		// Order matters: shortcuts are read first (only if the list is empty), then the menus, and
		// pruning needs both maps filled.
		loadShortcutsIfEmpty(context);
		loadMenus(context);
		pruneInvalidShortcuts(context);
	}

	/**
	 * 删除无效的快捷方式
	 */
	private void pruneInvalidShortcuts(Context ctx) {
		// Set when an entry is removed, so the file is rewritten only if the list changed.
		boolean invalid = false;
		for (int i = 0; i < shortcuts.size(); i++) {
			LoginSettings shortcut = shortcuts.get(i);
			// Looks in the visible items first and falls back to the hidden ones, so a shortcut to
			// a hidden item is still checked.
			MenuItem item = menuItemsById.get(shortcut.username);
			if (item == null) {
				item = hiddenMenuItems.get(shortcut.username);
			}
			if (item != null) {
				// A shortcut is dropped only when its item's parentId is exactly 19 characters
				// long. Items with other parent ids, and shortcuts whose id matches no item, are
				// kept.
				if (item.parentId.length() == 19) {
					shortcuts.remove(i);
					// Steps back because remove shifts the next entry into slot i. For example,
					// with [A, B], removing A at 0 sets i to -1, and the loop then checks B at 0.
					i--;
					invalid = true;
				}
			}
		}
		if (invalid) {
			// Rewrites the current user's shortcut file, found through login_person_userid.
			saveShortcuts(shortcuts, getShortcutFilePath(ctx));
		}
	}

	/**
	 * 转换MENU的描述信息
	 * @param obj
	 * @return
	 */
	private MenuItem parseMenuItem(JSONObject obj) {
		// Copies each listed key into the MenuItem only when it is present, so absent keys leave
		// the MenuItem's own defaults. Any exception (bad nested JSON, a non-convertible value) is
		// swallowed, and the partly filled item is still returned.
		MenuItem item = new MenuItem();
		try {
			if (obj.has("id")) {
				item.id = obj.getString("id");
			}
			if (obj.has("name")) {
				item.name = obj.getString("name");
			}
			if (obj.has("url")) {
				item.url = obj.getString("url");
			}
			if (obj.has("icon")) {
				item.icon = obj.getString("icon");
			}
			if (obj.has("locm")) {
				item.locm = obj.getString("locm");
			}
			if (obj.has("va")) {
				item.va = obj.getString("va");
			}
			if (obj.has("ops")) {
				item.ops = obj.getString("ops");
			}
			if (obj.has("minver")) {
				item.minVer = obj.getString("minver");
			}
			if (obj.has("maxver")) {
				item.maxVer = obj.getString("maxver");
			}
			if (obj.has("menu")) {
				// The "menu" value is read as text and parsed again as a JSON array.
				String menus = obj.getString("menu");
				JSONArray menusArray = new JSONArray(menus);
				if (menusArray != null) {
					for (int i = 0; i < menusArray.length(); i++) {
						JSONObject menuObj = menusArray.getJSONObject(i);
						// Recursive, so each child's own "menu" array nests one level deeper.
						// Every level registers its children in the same shared maps.
						MenuItem menuItem = parseMenuItem(menuObj);
						// Children point to this item's id. Top-level items get the group code
						// from loadMenus instead.
						menuItem.parentId = item.id;
						if (!StringUtils.isEmpty(menuItem.maxVer)) {
							String ver = GlobalSettings.getInstance().getSoftVersion();
							// When compareVersion of the running soft version against maxVer is
							// positive, the child goes into hiddenMenuItems and is skipped. It is
							// left out of children and menuItemsById. An empty maxVer never hides
							// an item.
							if (StringUtils.compareVersion(ver, menuItem.maxVer) > 0) {
								hiddenMenuItems.put(menuItem.id, menuItem);// 不显示的菜单
								continue;
							}
						}
						item.children.add(menuItem);
						menuItemsById.put(menuItem.id, menuItem);
					}
				}
			}
		} catch (Exception e) {

		}
		return item;
	}

	public static LoginConfig getInstance() {
		if (instance == null) {
			instance = new LoginConfig();
		}
		return instance;
	}

	/**
	 * 存储历史登录信息列表
	 * @param shortcutList
	 * @param filePath
	 */
	private void saveShortcuts(ArrayList<LoginSettings> shortcutList,String filePath) {
		// Writes each entry as {"id", "force"}, where force is the text "true" or "false". It adds
		// "icon", "name" and "msg" only when companyCode is not the empty string; a null
		// companyCode also passes this test.
		JSONArray shortcutsArray = new JSONArray();
		try {
			for (int i = 0; i < shortcutList.size(); i++){
				LoginSettings login = shortcutList.get(i);
				JSONObject obj = new JSONObject();
				obj.put("id", login.username);
				obj.put("force", String.valueOf(login.autoLogin));
				if(!"".equalsIgnoreCase(login.companyCode)){
					obj.put("icon", login.serverAddress);
					obj.put("name", login.companyCode);
					obj.put("msg", login.lastLoginTime);
				}
				shortcutsArray.put(obj);
			}
		} catch (Exception e) {
		}
		// The file is written even if an exception ended the loop early, in which case it holds
		// only the entries built before the failure.
		FileUtil.writeTextFile(filePath, shortcutsArray.toString());
	}

	/**
	 * 读取最近登录的用户账号列表
	 */
	public ArrayList<LoginSettings> readShortcuts(Context ctx) {
		// Reads the current user's file. Unparsable or missing text makes the JSONArray
		// constructor throw, and the exception is swallowed, so the result is the entries parsed
		// so far, often an empty list.
		ArrayList<LoginSettings> shortcutList = new ArrayList<LoginSettings>();
		String shortcutsTxt = FileUtil.readText(getShortcutFilePath(ctx), ctx);
		try {
			JSONArray shortcutsArray = new JSONArray(shortcutsTxt);
			if (shortcutsArray != null) {
				for (int i = 0; i < shortcutsArray.length(); i++) {
					LoginSettings login = new LoginSettings();
					JSONObject shortcutObj = shortcutsArray.getJSONObject(i);
					if (shortcutObj.has("id")) {
						login.username = shortcutObj.getString("id");
					}
					if (shortcutObj.has("force")) {
						// getBoolean accepts both a JSON boolean and the "true"/"false" text that
						// saveShortcuts writes.
						login.autoLogin = shortcutObj.getBoolean("force");
					}
					if (shortcutObj.has("name")) {
						login.companyCode = shortcutObj.getString("name");
					}
					if (shortcutObj.has("icon")) {
						login.serverAddress = shortcutObj.getString("icon");
					}
					if (shortcutObj.has("msg")) {
						login.lastLoginTime = shortcutObj.getString("msg");
					}
					shortcutList.add(login);
				}
			}
		} catch (Exception e) {
		}
		return shortcutList;
	}

	/**
	 * 加载菜单栏目,将菜单动作存储到menuGroups中便于使用
	 */
	public void loadMenus(Context ctx) {
		// Only the group list is reset; menuItemsById and hiddenMenuItems keep their earlier
		// entries.
		menuGroups.clear();
		// Relative path handed to FileUtil.readText with the caller's context.
		String menusTxt = FileUtil.readText("data/sys/client_auth_menus.json", ctx);
		try {
			JSONArray menuGroupArray = new JSONArray(menusTxt);
			if (menuGroupArray != null) {
				for (int i = 0; i < menuGroupArray.length(); i++) {
					MenuGroup group = new MenuGroup();
					JSONObject groupObj = menuGroupArray.getJSONObject(i);
					if (groupObj.has("id")) {
						group.code = groupObj.getString("id");
					}
					if (groupObj.has("name")) {
						group.name = groupObj.getString("name");
					}
					if (groupObj.has("icon")) {
						// The group's "icon" key is stored in description.
						group.description = groupObj.getString("icon");
					}
					if (groupObj.has("menu")) {
						String menus = groupObj.getString("menu");
						JSONArray menusArray = new JSONArray(menus);
						if (menusArray != null) {
							for (int ii = 0; ii < menusArray.length(); ii++) {
								JSONObject menuObj = menusArray.getJSONObject(ii);
								MenuItem menuItem = parseMenuItem(menuObj);
								// Top-level items take the group code as parentId, which is the
								// value pruneInvalidShortcuts measures.
								menuItem.parentId = group.code;
								if (!StringUtils.isEmpty(menuItem.maxVer)) {
									String ver = GlobalSettings.getInstance().getSoftVersion();
									// Same hiding rule as for nested children: a positive
									// compareVersion result moves the item to hiddenMenuItems and
									// leaves it out of the group.
									if (StringUtils.compareVersion(ver,menuItem.maxVer) > 0) {
										hiddenMenuItems.put(menuItem.id, menuItem);// 不显示的菜单
										continue;
									}
								}
								group.items.add(menuItem);
								menuItemsById.put(menuItem.id, menuItem);
							}
						}
					}
					// A group is added even when it has no "menu" key or every item in it was
					// hidden. An exception in a later group leaves the earlier groups in place.
					menuGroups.add(group);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds display items in shortcut order. A shortcut id found in menuItemsById returns that
	 * shared MenuItem with force overwritten, which changes the cached item itself. An unknown id
	 * with a non-empty companyCode becomes a new item. For example, companyCode "Ops" and
	 * lastLoginTime "t" give name "Ops" and url "ShortcutUrlAlert:t". An unknown id with
	 * companyCode "" is left out.
	 */
	public ArrayList<MenuItem> getShortcutItems(Context ctx) {
		// The file is read only when the list is null; an empty list is used as it is.
		if (shortcuts == null) {
			shortcuts = readShortcuts(ctx);
		}
		ArrayList<MenuItem> shortcutItems = new ArrayList<MenuItem>();
		for (int i = 0; i < shortcuts.size(); i++) {
			LoginSettings shortcut = shortcuts.get(i);
			MenuItem item = menuItemsById.get(shortcut.username);
			if (item != null) {
				item.force = shortcut.autoLogin;
				shortcutItems.add(item);
			} else if(!"".equalsIgnoreCase(shortcut.companyCode)){
				item = new MenuItem();
				item.name = shortcut.companyCode;
				item.icon = shortcut.serverAddress;
				item.id = shortcut.username;
				item.force = shortcut.autoLogin;
				item.url = "ShortcutUrlAlert:" + shortcut.lastLoginTime;
				shortcutItems.add(item);
			}
		}
		return shortcutItems;
	}

	public String getBlogAll(Context ctx) {
		// A null or empty field falls back to the "login_blog_all" preference, default "1".
		// loadParams also sets this field from "blog.blogall".
		if (blogAll == null || blogAll.length() == 0) {
			blogAll = AppHelper.getString2(ctx, "login_blog_all", "1");
		}
		return blogAll;
	}

	public String resolveUrl(Context ctx, String url) {
		if (url == null) {
			url = "";
		} else if (!(url.startsWith("http://") || url.startsWith("https://"))) {
			String viewUrlS = getViewUrl(ctx);
			if (getInstance().getPersonTenantId(ctx).length() > 0 && url.startsWith(getInstance().getPersonTenantId(ctx))) {
				url = url.replace(getInstance().getPersonTenantId(ctx) + "/", "");
			}
			url = viewUrlS + "/" + url;
		}
		return url;
	}

	public ArrayList<MenuItem> getMenuItems(int groupIndex) {
		ArrayList<MenuItem> items = new ArrayList<MenuItem>();
		// An index out of range returns an empty list. The items are copied into a new list, so
		// changes to it do not reach the group.
		if (groupIndex >= 0 && groupIndex < menuGroups.size()) {
			MenuGroup group = menuGroups.get(groupIndex);
			items.addAll(group.items);
		}
		return items;
	}

	public void setZkValidTimestamp(long zkValidTimestamp) {
		this.zkValidTimestamp = zkValidTimestamp;
		// Stored as a long preference through the application context rather than a caller's
		// context.
		AppHelper.saveLong(ExmobiApp.getInstance().getApplicationContext(),"login_zk_validtimestamp", this.zkValidTimestamp);
	}

	/**
	 * Removes the first entry whose username equals item.id, but only if it is not forced
	 * (autoLogin false); forced shortcuts are never removed here. The file is rewritten only when
	 * an entry was removed.
	 */
	public void removeShortcut(Context ctx, MenuItem item) {
		if (shortcuts == null) {
			shortcuts = readShortcuts(ctx);
		}
		for (int i = 0; i < shortcuts.size(); i++) {
			LoginSettings shortcut = shortcuts.get(i);
			if (item.id.equals(shortcut.username) && !shortcut.autoLogin) {
				shortcuts.remove(i);
				saveShortcuts(shortcuts, getShortcutFilePath(ctx));
				break;
			}
		}
	}

	/**
	 * 将fromId对应的历史登录账号移动到toId所在的位置
	 * @param ctx
	 * @param fromId
	 * @param toId
	 */
	public void swapShortcut(Context ctx, String fromId, String toId) {
		// Moves rather than swaps, in a single pass: as soon as both indices are known, it removes
		// at fromIndex and inserts at toIndex. With [A, B, C], moving C to A gives [C, A, B].
		// Moving A to C removes A to get [B, C], then inserts at 2 to get [B, C, A], so the item
		// lands after the target when it started before it. If either id is missing, or fromId
		// equals toId, nothing changes and nothing is written.
		if (shortcuts == null) {
			shortcuts = readShortcuts(ctx);
		}
		int fromIndex = -1;
		int toIndex = -1;
		LoginSettings fromShortcut = null;
		for (int i = 0; i < shortcuts.size(); i++) {
			if (fromId.equals(shortcuts.get(i).username)) {
				fromShortcut = shortcuts.get(i);
				fromIndex = i;
			} else if (toId.equals(shortcuts.get(i).username)) {
				toIndex = i;
			}
			if (fromIndex >= 0 && toIndex >= 0) {
				shortcuts.remove(fromIndex);
				shortcuts.add(toIndex, fromShortcut);
				saveShortcuts(shortcuts, getShortcutFilePath(ctx));
				break;
			}
		}
	}

	/**
	 * 批量添加历史登录信息
	 * @param ctx
	 * @param userids 用户账号列表
	 * @param userInfos 已存在的账号，不重复添加
	 */
	public void addShortcuts(Context ctx, HashMap<String, String> userids, HashMap<String, String> userInfos) {
		// Reads the values of userids and ignores their keys. Each value that is not a key in
		// userInfos is appended as a non-forced shortcut. Values are not checked against each
		// other or against shortcuts already in the list. The file is rewritten even when nothing
		// was added.
		if (shortcuts == null) {
			shortcuts = readShortcuts(ctx);
		}
		Iterator it = userids.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String userid = userids.get(key);
			if (!userInfos.containsKey(userid)) {
				LoginSettings tmp = new LoginSettings();
				tmp.username = userid;
				tmp.autoLogin = false;
				shortcuts.add(tmp);
			}
		}
		saveShortcuts(shortcuts, getShortcutFilePath(ctx));
	}
	/**
	 * Cached preference-backed strings. Each getter reloads its value from preferences, with its
	 * own default, while the field is null or empty.
	 */
	private String blogAll, imEnable, aipicCheck, watermark, clientWhiteUrl,reportSoftware, bannerType,newPnsUrl;

	public void setImEnable(String imEnable) {
		this.imEnable = imEnable;
		// Same pattern as the other setters: the field is cached and the value is persisted under
		// a fixed key.
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_im_enable", this.imEnable);
	}

	/**
	 * 合并本地与服务器返回的历史登录信息
	 * @param userid 本地历史登录文件对应的用户账号
	 * @param userInfos 服务器返回的历史登录JSON串
	 */
	public void mergeShortcuts(String userid, String userInfos) {
		// Merges the local file (pershortPath + userid) with the server reply, keeps the result in
		// shortcuts and writes it to pershortNewPath + userid. Two flags are reused:
		// rememberPassword marks entries that came from the server ("isFromNet"), and firstLogin
		// marks visible entries ("isShow").
		ArrayList<String> useridList = new ArrayList<String>();
		HashMap<String, LoginSettings> onlineLoginMap = new HashMap<String, LoginSettings>();//从服务获取登录历史账号信息
		ArrayList<LoginSettings> shortcutList = new ArrayList<LoginSettings>();
		String filePath = PershortPaths.pershortPath + userid;
		String newFilePath = PershortPaths.pershortNewPath + userid;
		// The text is read with a null context, and only parsed if the file exists at that path.
		String shortcutsTxt = FileUtil.readText(filePath, null);
		if (new File(filePath).exists()) {
			try {
				JSONArray shortcutsArray = new JSONArray(shortcutsTxt);
				if (shortcutsArray != null) {
					for (int i = 0; i < shortcutsArray.length(); i++) {
						LoginSettings login = new LoginSettings();
						JSONObject shortcutObj = shortcutsArray.getJSONObject(i);
						if (shortcutObj.has("id")) {
							login.username = shortcutObj.getString("id");
						}
						// Local entries start as not forced; only the server reply can set force.
						login.autoLogin = false;
						if(shortcutObj.has("isFromNet")){
							login.rememberPassword = shortcutObj.getBoolean("isFromNet");
						}else{
							login.rememberPassword = false;
						}
						if(shortcutObj.has("isShow")){//为false则已删除
							login.firstLogin = shortcutObj.getBoolean("isShow");
						}else{
							login.firstLogin = true;
						}
						// Entries that are both local-only and hidden are dropped at once.
						if(!login.rememberPassword && !login.firstLogin){
							continue;
						}
						if(login.rememberPassword){
							// Server-origin entries become candidates for removal; each one the
							// reply still lists is taken back out below.
							onlineLoginMap.put(login.username, login);//服务器列表中已不存在的将被移除
						}
						if (shortcutObj.has("icon")) {
							login.serverAddress = shortcutObj.getString("icon");
						}
						if (shortcutObj.has("name")) {
							login.companyCode = shortcutObj.getString("name");
						}
						if (shortcutObj.has("msg")) {
							login.lastLoginTime = shortcutObj.getString("msg");
						}
						shortcutList.add(login);
						useridList.add(login.username);
					}
				}
			} catch (Exception e) {
			}
		}

		try {
			JSONArray shortcutsArray = new JSONArray(userInfos);
			if (shortcutsArray != null) {
				int length = shortcutsArray.length();
				// Walks the reply from last to first and puts new entries at index 0, which keeps
				// the server's order at the front. For example, reply [X, Y] with neither stored
				// locally gives Y first, then X in front of it: [X, Y, …local].
				int i = length;
				while(i>0){
					LoginSettings login = new LoginSettings();
					JSONObject shortcutObj = shortcutsArray.getJSONObject(i - 1);
					if (shortcutObj.has("id")) {
						login.username = shortcutObj.getString("id");
						// Any id the server still returns is kept.
						onlineLoginMap.remove(login.username);
					}
					if (shortcutObj.has("force")) {
						  	login.autoLogin = shortcutObj.getBoolean("force");
					}
					login.rememberPassword = true;
					login.firstLogin = true;
					if (shortcutObj.has("icon")) {
						login.serverAddress = shortcutObj.getString("icon");
					}
					if (shortcutObj.has("name")) {
						login.companyCode = shortcutObj.getString("name");
					}
					if (shortcutObj.has("msg")) {
						login.lastLoginTime = shortcutObj.getString("msg");
					}
					
					// An entry that exists locally is updated in place. It becomes visible again
					// only when the server forces it. An entry that stays hidden is removed from
					// both lists at the same index, which keeps useridList in step with
					// shortcutList.
					if(useridList.contains(login.username)){
						int index = useridList.indexOf(login.username);
						LoginSettings loginItem = shortcutList.get(index);
						loginItem.autoLogin = login.autoLogin;
						loginItem.rememberPassword = true;
						if(loginItem.autoLogin){
							loginItem.firstLogin = true;//只有选择autologin为true的情况才会修改可见性
						}
						loginItem.serverAddress = login.serverAddress;
						loginItem.companyCode = login.companyCode;
						loginItem.lastLoginTime = login.lastLoginTime;
						if(!loginItem.firstLogin){//历史登录已删除
							shortcutList.remove(index);
							useridList.remove(index);
						}
					}else{
						shortcutList.add(0, login);//仅将新添加的本地不存在的历史登录加入
						useridList.add(0, login.username);
					}
					i--;
				}
			}
		} catch (Exception e) {
			// If the reply fails to parse, the removal candidates are cleared, so local
			// server-origin entries survive. The exception is an exactly empty reply: it keeps the
			// candidates, and all server-origin entries are then removed.
			if (!"".equals(userInfos)) {
				onlineLoginMap.clear();
			}
		}
		
		// Removes the remaining candidates: server-origin entries that the reply no longer lists.
		Iterator<String> loginIterator = onlineLoginMap.keySet().iterator();
		while(loginIterator.hasNext()){//去除服务器上已不存在的登录
			String account = loginIterator.next();
			LoginSettings loginItem = onlineLoginMap.get(account);
			shortcutList.remove(loginItem);
		}
		shortcuts = shortcutList;
		// saveShortcuts does not write isFromNet or isShow, so the new file keeps neither flag.
		saveShortcuts(shortcuts, newFilePath);
	}

	public void setEmpManage(boolean empManage) {
		// Stored only as a preference; isEmpManageAllowed reads it back.
		AppHelper.saveBoolean(ExmobiApp.getInstance().getApplicationContext(),"allow_emp_manage", empManage);
	}

	/**
	 * Module name mapped to a string key/value map. It stays null until loadParams runs.
	 */
	private HashMap<String, HashMap<String, String>> paramCache;
	public String ssoAccount, ssoToken;
	private String cmTradeType, loginDatetime, token, viewUrl, uploadUrl,personName, personUserId,personOriginType, personOriginId, personTenantId;
	public HashMap<String, HashMap<String, String>> getParams(Context ctx){
		if(paramCache == null){
			// The file is loaded only on the first call; later calls return the same cached maps.
			loadParams();
		}
		return paramCache;
	}
	public void loadParams() {
		// The cache is replaced before parsing, so a JSONException leaves it holding only the
		// sections parsed before the failure.
		paramCache = new HashMap<String, HashMap<String, String>>();
		String jsonTxt = FileUtil.readText("data/sys/client_login_appparam", null);
		try {
			JSONObject json = new JSONObject(jsonTxt);
			boolean value;
			HashMap<String, String> pmap;
			JSONObject vals;
			ArrayList<KeyValueItem> tmpitems = new ArrayList<KeyValueItem>();
			if (json.has("cm")) {
				vals = json.getJSONObject("cm");
				if (vals.has("cm_trade_type")) {
					// Also sets the cached field, so getCmTradeType can return it without reading
					// preferences.
					cmTradeType = vals.getString("cm_trade_type");
					tmpitems.add(new KeyValueItem("login_cm_trade_type",cmTradeType));
				}
				if (vals.has("cm_linkman_name_required")) {
					value = vals.getBoolean("cm_linkman_name_required");
					tmpitems.add(new KeyValueItem("cm_linkman_name_required", value));
				}
				if (vals.has("cm_address_required")) {
					value = vals.getBoolean("cm_address_required");
					tmpitems.add(new KeyValueItem("cm_address_required", value));
				}
				if (vals.has("is_allowview_nearby_cm_v2")) {
					tmpitems.add(new KeyValueItem("cm_nearby_online_v2",vals.getString("is_allowview_nearby_cm_v2")));
				}
				if (vals.has("is_selected_area_leaf")) {
					value = vals.getBoolean("is_selected_area_leaf");
					tmpitems.add(new KeyValueItem("is_selected_area_leaf", value));
				}
				if (vals.has("is_selected_type_leaf")) {
					value = vals.getBoolean("is_selected_type_leaf");
					tmpitems.add(new KeyValueItem("is_selected_type_leaf", value));
				}
				if (vals.has("map_search_able")) {
					value = vals.getBoolean("map_search_able");
					tmpitems.add(new KeyValueItem("map_search_able", value));
				}
				if (vals.has("is_auditing_flag")) {//审核开关标识
					value = vals.getBoolean("is_auditing_flag");
					tmpitems.add(new KeyValueItem("is_auditing_flag", value));
				}
				if (vals.has("imobii.cm.nearby_max")) {
					// Passes 3000 as the fallback argument to StringUtils.parseLong.
					long longValue = StringUtils.parseLong(vals.getString("imobii.cm.nearby_max"), 3000L);
					tmpitems.add(new KeyValueItem("nearby_max", longValue));
				}
			}
			if (json.has("blog")) {
				vals = json.getJSONObject("blog");
				if (vals.has("blogall")) {
					// Updates the cached field that getBlogAll returns.
					blogAll = vals.getString("blogall");
					tmpitems.add(new KeyValueItem("login_blog_all", blogAll));
				}
			}
			// Saves the "cm" and "blog" switches in one batch. An exception inside those sections
			// skips this save and every later section.
			AppHelper.saveValues(ExmobiApp.getInstance().getApplicationContext(), tmpitems);//保存CM及blog模块的系统开关信息
			if (json.has("stdOrderParam")) {
			// Copies every key of the section as a string. Sections without a JSON-object value
			// throw and end the parse.
			pmap = new HashMap<String, String>();
				vals = json.getJSONObject("stdOrderParam");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				paramCache.put("stdOrderParam", pmap);
			}
			if (json.has("std_xlsb")) {
				pmap = new HashMap<String, String>();
				vals = json.getJSONObject("std_xlsb");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				paramCache.put("std_xlsb", pmap);
			}
			if (json.has("stdXlsbParam")) {
				pmap = new HashMap<String, String>();
				vals = json.getJSONObject("stdXlsbParam");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				paramCache.put("stdXlsbParam", pmap);
			}
			if (json.has("stdStoreParam")) {
				pmap = new HashMap<String, String>();
				vals = json.getJSONObject("stdStoreParam");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				paramCache.put("stdStoreParam", pmap);
			}
			if (json.has("attendanceClientParam")) {
				vals = json.getJSONObject("attendanceClientParam");
				pmap = new HashMap<String, String>();
				// Only the listed keys are copied; any other keys are ignored. The section is
				// stored under "kaoqin".
				if (vals.has("message")) {
					pmap.put("message", vals.getString("message"));
				}
				if (vals.has("travelRecMaxNum")) {
					pmap.put("travelRecMaxNum", vals.getString("travelRecMaxNum"));
				}
				if (vals.has("code")) {
					pmap.put("code", vals.getString("code"));
				}
				if (vals.has("travelRecMaxWidth")) {
					pmap.put("travelRecMaxWidth", vals.getString("travelRecMaxWidth"));
				}
				if (vals.has("travelRecIsAddWaterMark")) {
					pmap.put("travelRecIsAddWaterMark", vals.getString("travelRecIsAddWaterMark"));
				}
				if (vals.has("travelRecAllowSelect")) {
					pmap.put("travelRecAllowSelect", vals.getString("travelRecAllowSelect"));
				}
				paramCache.put("kaoqin", pmap);
			}
			if (json.has("volpicup")) {
				vals = json.getJSONObject("volpicup");
				pmap = new HashMap<String, String>();
				if (vals.has("is_customer_needed")) {
					pmap.put("is_customer_needed",vals.getString("is_customer_needed"));
				}
				if (vals.has("max_photo")) {
					pmap.put("max_photo", vals.getString("max_photo"));
				}
				if (vals.has("is_can_select_photo")) {
					pmap.put("is_can_select_photo",vals.getString("is_can_select_photo"));
				}
				if (vals.has("is_pic_type_needed")) {
					pmap.put("is_pic_type_needed", vals.getString("is_pic_type_needed"));
				}
				if (vals.has("max_width")) {
					pmap.put("max_width", vals.getString("max_width"));
				}
				if (vals.has("pic_type_data")) {
					pmap.put("pic_type_data", vals.getString("pic_type_data"));
				}
				if (vals.has("addWaterMark")) {
					pmap.put("addWaterMark", vals.getString("addWaterMark"));
				}
				paramCache.put("volpicup", pmap);
			}
			if (json.has("bfgl_param")) {
				vals = json.getJSONObject("bfgl_param");
				pmap = new HashMap<String, String>();
				if (vals.has("code")) {
					pmap.put("code", vals.getString("code"));
				}
				if (vals.has("message")) {
					pmap.put("message",vals.getString("message"));
				}
				if (vals.has("is_need_photo")) {
					pmap.put("is_need_photo", vals.getString("is_need_photo"));
				}
				if (vals.has("max_photo")) {
					pmap.put("max_photo", vals.getString("max_photo"));
				}
				if (vals.has("is_can_select_photo")) {
					pmap.put("is_can_select_photo",vals.getString("is_can_select_photo"));
				}
				if (vals.has("max_width")) {
					pmap.put("max_width", vals.getString("max_width"));
				}
				if (vals.has("visit_position_error")) {
					pmap.put("visit_position_error", vals.getString("visit_position_error"));
				}
				if (vals.has("is_has_mark_cus_op")) {
					pmap.put("is_has_mark_cus_op", vals.getString("is_has_mark_cus_op"));
				}
				// Stored under the name "bfgl", not under the JSON key.
				paramCache.put("bfgl", pmap);
			}
			if (json.has("customer_visit")) {
				vals = json.getJSONObject("customer_visit");
				pmap = new HashMap<String, String>();
				if (vals.has("cust_visit_position_distance")) {
					pmap.put("cust_visit_position_distance",vals.getString("cust_visit_position_distance"));
				}
				if (vals.has("cust_visit_form_cache")) {
					pmap.put("cust_visit_form_cache",vals.getString("cust_visit_form_cache"));
				}
				if (vals.has("not_finish_can_leave")) {
					pmap.put("not_finish_can_leave",vals.getString("not_finish_can_leave"));
				}
				if (vals.has("picWidth")) {
					pmap.put("picWidth", vals.getString("picWidth"));
				}
				if (vals.has("picIsSelect")) {
					// optBoolean returns false for values it cannot convert, so such values store
					// "0". The result is always "1" or "0".
					boolean key = vals.optBoolean("picIsSelect");
					if (key) {
						pmap.put("picIsSelect", "1");
					} else {
						pmap.put("picIsSelect", "0");
					}
				}
				if(vals.has("picDir")){	
					pmap.put("picDir", vals.getString("picDir"));
				}
				if(vals.has("picNum")){
					pmap.put("picNum", vals.getString("picNum"));
				}
				if(vals.has("uploadUrl")){
					pmap.put("uploadUrl", vals.getString("uploadUrl"));
				}
				if (vals.has("visitplanApproval")) {
					String visitplanApproval = vals.getString("visitplanApproval");
					// Only the text "true" (which is also what getString returns for a JSON true)
					// maps to "1"; everything else maps to "0".
					pmap.put("visitplanApproval", "true".equals(visitplanApproval) ? "1" : "0");
				}
				if (vals.has("visit_can_visit_many")) {
					String canVisitMtch = vals.getString("visit_can_visit_many");
					pmap.put("visit_can_visit_many", "true".equals(canVisitMtch) ? "1" : "0");
				}
				// The customer_visit section is stored under "senorvisit".
				paramCache.put("senorvisit", pmap);
			}
			if (json.has("esssCarSaleParam")) {
				pmap = new HashMap<String, String>();
				vals = json.getJSONObject("esssCarSaleParam");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				paramCache.put("esssCarSaleParam", pmap);
			}
			if (json.has("stdProductParam")) {
				pmap = new HashMap<String, String>();
				vals = json.getJSONObject("stdProductParam");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				paramCache.put("stdProductParam", pmap);
			}
			if (json.has("purchaseStdOrderParam")) {
				pmap = new HashMap<String, String>();
				vals = json.getJSONObject("purchaseStdOrderParam");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				paramCache.put("purchaseStdOrderParam", pmap);
			}
			if (json.has("std_mendian")) {
				pmap = new HashMap<String, String>();
				vals = json.getJSONObject("std_mendian");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				paramCache.put("std_mendian", pmap);
			}
			if (json.has("scancode_search")) {
				pmap = new HashMap<String, String>();
				vals = json.getJSONObject("scancode_search");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				paramCache.put("scancode_search", pmap);
			}
			if(json.has("sys")){
				pmap = new HashMap<String, String>();
				vals = json.getJSONObject("sys");
				Iterator<String> keys = vals.keys();
				while (keys.hasNext()) {
					String nextKey = keys.next();
					pmap.put(nextKey, vals.getString(nextKey));
				}
				// The "sys" map is where getAppMakerWatermark looks.
				paramCache.put("sys", pmap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setAipicCheck(String aipicCheck) {
		this.aipicCheck = aipicCheck;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_is_aipiccheck", this.aipicCheck);
	}

	public void setAdmin(boolean admin) {
		AppHelper.saveBoolean(ExmobiApp.getInstance().getApplicationContext(),"is_admin", admin);
	}

	public String getAppMakerWatermark() {
		// Reads paramCache directly without loading it, so loadParams or getParams must run first.
		// A missing "sys" section or key gives "0".
		HashMap<String, String> config = paramCache.get("sys");
		if (config != null) {
			return config.containsKey("appmaker_watermark") ? config.get("appmaker_watermark") : "0";
		} else {
			return "0";
		}
	}

	public String getImEnable(Context ctx) {
		// Default "1" when neither the field nor the preference holds a value.
		if (imEnable == null || imEnable.length() == 0) {
			imEnable = AppHelper.getString2(ctx, "login_im_enable", "1");
		}
		return imEnable;
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_is_watermark", this.watermark);
	}

	/**
	 * 获取AI图片检查开关
	 * @return
	 */
	public String getAipicCheck(Context ctx) {
		if (aipicCheck == null || aipicCheck.length() == 0) {
			// Default "0" when the preference is absent.
			aipicCheck = AppHelper.getString2(ctx, "login_is_aipiccheck","0");
		}
		return aipicCheck;
	}

	public void setClientWhiteUrl(String clientWhiteUrl) {
		this.clientWhiteUrl = clientWhiteUrl;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"enable_client_whiteurl", this.clientWhiteUrl);
	}

	public boolean isOriginTypeOne(){
		// Reads only the field, with no preference fallback, so it is true only after
		// setPersonOriginType("1") in this process.
		return (personOriginType != null && personOriginType.equals("1"));
	}

	public String getPersonOriginId() {
		// Returns only the cached field, which setPersonOriginId also persists under
		// "login_person_originid".
		return personOriginId;
	}

	public String getWatermark(Context ctx) {
		if (watermark == null || watermark.length() == 0) {
			watermark = AppHelper.getString2(ctx, "login_is_watermark","0");
		}
		return watermark;
	}

	public void setReportSoftware(String reportSoftware) {
		this.reportSoftware = reportSoftware;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"enable_report_software", this.reportSoftware);
	}

	public boolean isEmpManageAllowed() {
		// Reads the preference on every call, default false.
		return AppHelper.getBoolean2(ExmobiApp.getInstance().getApplicationContext(), "allow_emp_manage", false);
	}

	public String getClientWhiteUrl(Context ctx) {
		if (clientWhiteUrl == null || clientWhiteUrl.length() == 0) {
			// Default "0" when the preference is absent.
			clientWhiteUrl = AppHelper.getString2(ctx, "enable_client_whiteurl","0");
		}
		return clientWhiteUrl;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_banner_type", this.bannerType);
	}

	public boolean isAdmin() {
		// Reads the preference on every call, default false.
		return AppHelper.getBoolean2(ExmobiApp.getInstance().getApplicationContext(), "is_admin", false);
	}

	public String getReportSoftware(Context ctx) {
		if (reportSoftware == null || reportSoftware.length() == 0) {
			// Default "0" when the preference is absent.
			reportSoftware = AppHelper.getString2(ctx,
					"enable_report_software","0");
		}
		return reportSoftware;
	}

	public void setNewPnsUrl(String newPnsUrl) {
		this.newPnsUrl = newPnsUrl;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_new_pnsurl", this.newPnsUrl);
	}

	public String getAdminId() {
		// Reads the preference on every call, default "".
		return AppHelper.getString2(ExmobiApp.getInstance().getApplicationContext(), "admin_id", "");
	}

	public String getBannerType(Context ctx) {
		if (bannerType == null || bannerType.length() == 0) {
			// Default "0" when the preference is absent.
			bannerType = AppHelper.getString2(ctx,"login_banner_type", "0");
		}
		return bannerType;
	}

	private String zkExpireTime, zkToken,zkRetoken;
	/**
	 * Zero or negative means "not loaded", which makes getZkValidTimestamp read the preference.
	 */
	private long zkValidTimestamp;
	
	public void setZkExpireTime(String zkExpireTime) {
		this.zkExpireTime = zkExpireTime;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_zk_expiretime", this.zkExpireTime);
	}

	public String getNewPnsUrl(Context ctx) {
		if (newPnsUrl == null || newPnsUrl.length() == 0) {
			// Default "0" when the preference is absent.
			newPnsUrl = AppHelper.getString2(ctx,"login_new_pnsurl", "0");
		}
		return newPnsUrl;
	}

	public void setZkToken(String zkToken) {
		this.zkToken = zkToken;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_zk_token", this.zkToken);
	}

	/**
	 * 获取暂存的zk令牌过期时间
	 * @param ctx
	 * @return
	 */
	public String getZkExpireTime(Context ctx) {
		// Reloads through StringUtils.isEmpty; default "".
		if (StringUtils.isEmpty(zkExpireTime)) {
			zkExpireTime = AppHelper.getString2(ctx,
					"login_zk_expiretime", "");
		}
		return zkExpireTime;
	}

	public void setZkRetoken(String zkRetoken) {
		this.zkRetoken = zkRetoken;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_zk_retoken", this.zkRetoken);
	}

	public long getZkValidTimestamp(Context ctx) {
		// The stored default is -1, so while no value was ever saved each call reads preferences
		// again and returns -1.
		if (zkValidTimestamp <= 0) {
			zkValidTimestamp = AppHelper.getLong(ctx, "login_zk_validtimestamp", -1L);
		}
		return zkValidTimestamp;
	}

	public void setPersonUserId(String personUserId) {
		this.personUserId = personUserId;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_person_userid", this.personUserId);
	}

	/**
	 * 获取服务器返回的zk验证信息
	 * @param ctx
	 * @return
	 */
	public String getZkToken(Context ctx) {
		if (StringUtils.isEmpty(zkToken)) {
			// Falls back to the "login_zk_token" preference, default "".
			zkToken = AppHelper.getString2(ctx, "login_zk_token", "");
		}
		return zkToken;
	}

	public void setPersonOriginType(String personOriginType) {
		this.personOriginType = personOriginType;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),"login_person_origintype", this.personOriginType);
	}

	public String getZkRetoken(Context ctx) {
		if (StringUtils.isEmpty(zkRetoken)) {
			// Falls back to the "login_zk_retoken" preference, default "".
			zkRetoken = AppHelper.getString2(ctx, "login_zk_retoken", "");
		}
		return zkRetoken;
	}

	public void setPersonOriginId(String personOriginId) {
		this.personOriginId = personOriginId;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),
				"login_person_originid", this.personOriginId);
	}

	public String getCmTradeType(Context ctx) {
		if (cmTradeType == null || cmTradeType.length() == 0) {
			// Default "", which makes isCmTradeTypeNotOne return true.
			cmTradeType = AppHelper.getString2(ctx, "login_cm_trade_type", "");
		}
		return cmTradeType;
	}

	public void setLastLoginUserId(String lastLoginUserId) {
		// Preference only; no field caches it.
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),
				"last_login_person_userid", lastLoginUserId);
	}

	public void setPersonTenantId(String personTenantId) {
		this.personTenantId = personTenantId;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),
				"login_person_tenantid", this.personTenantId);
	}

	public boolean isCmTradeTypeNotOne(Context ctx) {
		// True for every value except the exact text "1", including the empty default.
		if ("1".equals(getCmTradeType(ctx))) {
			return false;
		} else {
			return true;
		}
	}

	public String getPersonUserId(Context ctx) {
		// Falls back to the "login_person_userid" preference, default "". The same field also
		// decides the shortcut file path.
		if (personUserId == null || personUserId.length() == 0) {
			personUserId = AppHelper.getString2(ctx, "login_person_userid", "");
		}
		return personUserId;
	}

	public void setLoginDatetime(String loginDatetime) {
		this.loginDatetime = loginDatetime;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),
				"login_datetime", this.loginDatetime);
	}

	public String getLastLoginUserId(Context ctx) {
		// Reads the preference on every call, default "".
		return AppHelper.getString2(ctx, "last_login_person_userid", "");
	}

	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),
				"login_view_url", this.viewUrl);
	}

	public String getTenantId(Context ctx) {
		// Same value as getPersonTenantId.
		return getPersonTenantId(ctx);
	}

	/** Base url of stored pictures (the view url). */
	public String getPictureBaseUrl(Context ctx) {
		return getViewUrl(ctx);
	}

	public String getPersonTenantId(Context ctx) {
		// Falls back to the "login_person_tenantid" preference, default "".
		if (personTenantId == null || personTenantId.length() == 0) {
			personTenantId = AppHelper.getString2(ctx, "login_person_tenantid",
					"");
		}
		return personTenantId;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),
				"login_upload_url", this.uploadUrl);
	}

	public String getLoginDatetime(Context ctx) {
		// Falls back to the "login_datetime" preference, default "".
		if (loginDatetime == null || loginDatetime.length() == 0) {
			loginDatetime = AppHelper.getString2(ctx, "login_datetime", "");
		}
		return loginDatetime;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),
				"login_person_name", this.personName);
	}

	public String getViewUrl(Context ctx) {
		// A null or empty field loads the stored url, or the built-in default.
		if (viewUrl == null || viewUrl.length() == 0) {
			viewUrl = AppHelper.getString2(ctx, "login_view_url",
					"http://image.fieldapp.example/");
		}

		// Appends "/" plus the tenant id when the url does not already contain it. For example,
		// "H" with tenant "t1" becomes "H/t1", kept in the field so the next call does not append
		// again. An empty tenant id is always contained, so nothing is appended. The result is not
		// written back to preferences.
		if (!viewUrl.contains(getInstance().getPersonTenantId(ctx))) {
			viewUrl = viewUrl + "/" + getInstance().getPersonTenantId(ctx);
		}
		return viewUrl;
	}

	public void setToken(String token) {
		this.token = token;
		// Stored under the key "_token", which getToken reads.
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),
				"_token", this.token);
	}

	public String getUploadUrl(Context ctx) {
		// A null or empty field loads the stored url, or the built-in default.
		if (uploadUrl == null || uploadUrl.length() == 0) {
			uploadUrl = AppHelper.getString2(ctx, "login_upload_url",
					"http://www.uploadhost.example/");
		}
		return uploadUrl;
	}

	public void setAdminId(String adminId) {
		AppHelper.saveString(ExmobiApp.getInstance().getApplicationContext(),
				"admin_id", adminId);
	}

	public String getPersonName(Context ctx) {
		// Falls back to the "login_person_name" preference, default "".
		if (personName == null || personName.length() == 0) {
			personName = AppHelper.getString2(ctx, "login_person_name", "");
		}
		return personName;
	}

	public String getToken(Context ctx) {
		// Falls back to the "_token" preference, default "".
		if (token == null || token.length() == 0) {
			token = AppHelper.getString2(ctx, "_token", "");
		}
		return token;
	}

	/**
	 * 获取当前账号对应的历史登录信息文件路径
	 * @param ctx
	 * @return
	 */
	public String getShortcutFilePath(Context ctx) {
		// Loads the user id in the same way as getPersonUserId. With an empty id, the path is the
		// bare pershortNewPath prefix.
		if (personUserId == null || personUserId.length() == 0) {
			personUserId = AppHelper.getString2(ctx, "login_person_userid", "");
		}
		return PershortPaths.pershortNewPath + personUserId;
	}

	public void reload(Context ctx) {
		// Runs the full load sequence again.
		load(ctx);
	}

	public void loadShortcutsIfEmpty(Context ctx) {
		// Reads the file only when the list is null or empty, so a non-empty list in memory is
		// kept even if the stored user id has changed since.
		if (shortcuts == null || shortcuts.size() <= 0) {
			shortcuts = readShortcuts(ctx);
		}
	}

	/** The account of the session in memory; LoginUtils.clearLoginInfo empties it at start-up. */
	private String account, password;
	/**
	 * -1 means no account id has been set.
	 */
	private long accountId = -1L;

	public void setAccount(String account) {
		// Kept in memory only; nothing is persisted.
		this.account = account;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTenantId(String tenantId) {
		// Delegates, so the value is cached and persisted under "login_person_tenantid".
		setPersonTenantId(tenantId);
	}
}
