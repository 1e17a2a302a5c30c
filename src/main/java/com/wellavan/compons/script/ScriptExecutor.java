/*
 * Turns menu script text into navigation inside the app. unwrapScript removes the script: marker,
 * puts the current software version in place of Util.getVersion(), and resolves a leading if/else
 * chain. It compares versions through evalCondition and uses findMatchingClose to find balanced
 * parentheses and braces. executeScript takes text of the form FunctionUtils.name(args),
 * Util.name(args) or alert("text") and splits it into a function name and a raw argument string.
 * It then dispatches on the name to show a ConfirmDialog or to build an Intent with extras for the
 * matching Activity. The only state shared between calls is the static tipDialog.
 */
package com.wellavan.compons.script;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.ai.SkuDetectActivity;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.chexiao.CXPeiSongListActivity;
import com.wellavan.lightapp.chexiao.CheLiangKuCunActivity;
import com.wellavan.lightapp.chexiao.CheLiangPanDianActivity;
import com.wellavan.lightapp.chexiao.DuiFuFeiYongActivity;
import com.wellavan.lightapp.chexiao.DuiFuHuoWuListActivity;
import com.wellavan.lightapp.chexiao.HuiKuShenQingTypeSelectListActy;
import com.wellavan.lightapp.chexiao.TiHuoShenQingActivity;
import com.wellavan.lightapp.chexiao.XiaoShouDanListActy;
import com.wellavan.lightapp.chexiao.ZhuangChePaiZhaoActivity;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;
import com.welmerex.dailyreport.ReportWithCommentActivity;
import com.wellavan.lightapp.diaobodan.DBDDetailActivity;
import com.wellavan.lightapp.diaobodan.DBDListActivity;
import com.wellavan.lightapp.dinghuohui.DingHuoHuiListActivity;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderDetailActivity;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderListActivity;
import com.wellavan.lightapp.dms.caigouruku.DMSCGRKOrderListActivity;
import com.wellavan.lightapp.dms.chepu.ChepuManagerActivity;
import com.wellavan.lightapp.dms.chepuxiaoshou.DMSCPListActivity;
import com.wellavan.lightapp.dms.fahuodanqueren.DMSFHDOrderListActivity;
import com.wellavan.lightapp.dms.huidanqueren.DMSHDOrderListActivity;
import com.wellavan.lightapp.dms.kucunpandian.DMSPDActivity;
import com.wellavan.lightapp.dms.order.DMSOrderDetailActivity;
import com.wellavan.lightapp.dms.order.DMSOrderListActivity;
import com.wellavan.lightapp.dms.weixinorder.DMSWeiXinOrderListActivity;
import com.wellavan.lightapp.docmanager.DocManagerMainActivity;
import com.wellavan.lightapp.fahuo.FaHuoDanListActivity;
import com.wellavan.lightapp.kaoqin.NewKaoQinActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.NewScheduleDakaActy;
import com.wellavan.lightapp.kaoqin.NewTGangKaoQinActivity;
import com.wellavan.lightapp.kehu.CMApprovalAddActy;
import com.wellavan.lightapp.kehu.CMCustomerApprovalLogActy;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.kehu.CustomerCRCActivity;
import com.wellavan.lightapp.kehu.CustomerMapSketchActivity;
import com.wellavan.lightapp.kehu.CustomerRosterActivity;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.ApprovalItem;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.order.OrderDetailActivity;
import com.wellavan.lightapp.order.OrderListActivity;
import com.wellavan.lightapp.photo.TakePhotosActivity;
import com.wellavan.lightapp.photo.ViewPhotosActivity;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsDetailActy;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsListActivity;
import com.wellavan.lightapp.sales.SalesDetailActivity;
import com.wellavan.lightapp.sales.SalesInitActivity;
import com.wellavan.lightapp.salesJP.SalesDetailActivityJP;
import com.wellavan.lightapp.salesJP.SalesInitActivityJP;
import com.wellavan.lightapp.scan.ScanSearchActivity;
import com.wellavan.lightapp.sku.SKUInitActivity;
import com.wellavan.lightapp.store.StoreInitActivity;
import com.wellavan.lightapp.syorder.SyOrderInitActivity;
import com.wellavan.lightapp.syorder.product.SyProductSelectActivity;
import com.wellavan.lightapp.syorder.product.draft.ProductDraft;
import com.wellavan.lightapp.terminalcheck.TerminalCheckActivity;
import com.wellavan.lightapp.visit.RouteVisitManagerActivity;
import com.wellavan.lightapp.visit.SeniorVisitApprovalDetailActy;
import com.wellavan.lightapp.visit.SeniorVisitManagerActivity;
import com.wellavan.lightapp.visit.SeniorVisitPlanManagerActivity;
import com.wellavan.lightapp.visit.SeniorVisitProcessSelectActivity;
import com.wellavan.lightapp.visit.SeniorVisitRecordActivity;
import com.wellavan.lightapp.visit.SeniorVisitRouteApprovalActy;
import com.wellavan.lightapp.visit.VisitManagerActivity;
import com.wellavan.lightapp.visit.VisitMemoPushDetailActy;
import com.wellavan.lightapp.visit.VisitPlanActivity;
import com.wellavan.lightapp.visit.VisitPlanManagerActivity;
import com.wellavan.lightapp.visit.VisitRecordActivity;
import com.wellavan.lightcrm.linkman.CMLinkManActivity;
import com.wellavan.lightwork.directory.DirectoryActivity;
import com.wellavan.lightwork.directory.DirectoryPersonnelDetailsActivity;
import com.wellavan.lightwork.tracker.TrackerMainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class without holding an instance; the script syntax
 * lives in the public prefix fields below and the two entry points read them.
 */
public class ScriptExecutor {
	/**
	 * 判断是否是脚本的变量记在这里
	 */
	public static String scriptPrefix = "script:";
	/**
	 * A regular expression, not a literal. The escaped parentheses match the text
	 * Util.getVersion() inside a script, while each unescaped dot matches any character.
	 * unwrapScript replaces every match with the current software version before any condition is
	 * evaluated.
	 */
	public static String versionCallRegex = "Util.getVersion\\(\\)";
	/**
	 * executeScript tests the three prefixes in the order FunctionUtils., Util., alert; the first
	 * one found anywhere in the script decides how the call text is cut out.
	 */
	public static String functionUtilsPrefix = "FunctionUtils.";
	public static String utilPrefix = "Util.";
	/**
	 * Only an alert whose argument is wrapped in double quotes shows a dialog. alert('x') leaves
	 * the contents ('x'), whose name before '(' is empty, so it falls through to the unknown-name
	 * return.
	 */
	public static String alertPrefix = "alert";
	/**
	 * Shared across calls: each double-quoted alert replaces it with a new dialog before showing
	 * it, and nothing else in this class reads it afterwards.
	 */
	static ConfirmDialog tipDialog = null;
	
	/**
	 * Scans from index 0, adding one for each opening char and subtracting one for each closing
	 * char, and returns the first index where the running count is zero. The text must start with
	 * the opening char, or the count is still zero after index 0 and 0 is returned. For (a(b))x
	 * the counts run 1,1,2,2,1,0, so 5 is returned.
	 */
	public static int findMatchingClose(String where, char openning, char closing) { 
	    int size = where.length(); 
	    int count = 0; 
	    for (int i = 0; i < size; i++) { 
	        char c = where.charAt(i); 
	        if (c == openning) { 
	            count++; 
	        } 
	        else if (c == closing) { 
	            count--; 
	        } 
	        if (count == 0) { 
	            return i; 
	        } 
	    } 
	    // Reached when the count never returns to zero, as with an unclosed (a; callers then get
	    // 0, the same value as for text that does not start with the opener.
	    return 0; 
	}
	
	/**
	 * Returns the script with its marker and version call resolved and, when it begins with if,
	 * only the chosen branch. Null or empty input gives "", as does any exception while cutting.
	 * With version 5.3, if(Util.getVersion()>='5.2'){A()}else{B()} becomes if(5.3>='5.2'){...};
	 * the condition holds and {A()} is returned with its braces kept.
	 */
	public static String unwrapScript(String script) {
		try {
			if (script == null || script.length() == 0) {
				return "";
			}
			// replaceAll takes a regular expression, but script: has no special characters, so
			// every occurrence of the marker is removed, not only a leading one.
			script = script.replaceAll(scriptPrefix, "");
			String version = GlobalSettings.getInstance().getSoftVersion();
			// Done before the if test so the condition compares the real version string; the
			// version text is passed to replaceAll as its replacement string.
			script = script.replaceAll(versionCallRegex, version);
			// Only an exact leading if is treated as a conditional; leading spaces or any other
			// text leave the script as it is after the two replacements.
			if(script.startsWith("if")){
				 // Drops the two letters of if, so the block should start with '(' for
				 // findMatchingClose. With a space, as in if (..., the matcher returns 0 and the
				 // condition becomes empty, which evalCondition treats as true, so the first block
				 // is chosen.
				 String conditionblock = script.substring(2);
				 // The condition keeps its outer parentheses, e.g. (5.3>='5.2'); evalCondition
				 // turns them into spaces itself.
				 String condition = conditionblock.substring(conditionblock.indexOf('('), findMatchingClose(conditionblock,'(', ')')+1);
				 // Everything after the condition's closing parenthesis: the then block followed
				 // by any else or else if text.
				 String exectuelseorif = conditionblock.substring(findMatchingClose(conditionblock,'(', ')')+1);
				 if (evalCondition(condition)) {
					 int modelstartpos = exectuelseorif.indexOf('{');
					 // findMatchingClose measures from index 0, so it is given the text from the
					 // first '{' on and the result is shifted back.
					 int modelendpos = modelstartpos + findMatchingClose(exectuelseorif.substring(modelstartpos),'{', '}');
					 // The braces of the chosen block are kept here; they are stripped only below,
					 // to test the body for a nested if.
					 script =  exectuelseorif.substring(modelstartpos, modelendpos+1);
				 }else{
					 // Skips past the whole then block so the remaining text starts at else, e.g.
					 // else{B()} or else if(...){...}.
					 int elsestartpos = exectuelseorif.indexOf('{');
					 int elseendpos = elsestartpos + findMatchingClose(exectuelseorif.substring(elsestartpos),'{', '}');
					 exectuelseorif = exectuelseorif.substring(elseendpos+1);
					 // The ^ anchor removes a single leading else. For else if, the remaining
					 // if(...) chain is unwrapped by a recursive call whose result is returned
					 // directly.
					 String elsepart = exectuelseorif.trim().replaceFirst("^else", "").trim();
					 if (elsepart.startsWith("if")) {
						 return unwrapScript(elsepart);
					 }
					 // With no else at all the remainder is empty, indexOf returns -1 and
					 // substring(-1) throws, so a false condition without an else yields ""
					 // through the catch.
					 int modelstartpos = exectuelseorif.indexOf('{');
					 // An "else if" is unwrapped recursively above. Otherwise the text is cut at
					 // the first '{' after else.
					 exectuelseorif = exectuelseorif.substring(modelstartpos);
					 int modelendpos = findMatchingClose(exectuelseorif,'{', '}');
					 script = exectuelseorif.substring(0,modelendpos+1);
				}
				// Strips the outer braces of the chosen block. A body that itself starts with if
				// is unwrapped again, so nested conditionals reduce to their innermost chosen
				// block.
				String body = script.substring(1, script.length()-1).trim();
				if(body.startsWith("if")){
					script = unwrapScript(body);
				}
			}
			
		} catch (Exception e) {
			// Any index error from unbalanced or missing braces and parentheses ends in "", so
			// callers get an empty script rather than an exception.
			return "";
		}
		
		return script;
	}
	
	/**
	 * Supports a single comparison, >=, between two version strings. Parentheses become spaces and
	 * single quotes are dropped, so (5.3>='5.2') becomes 5.3>=5.2 and splits into 5.3 and 5.2. The
	 * result is true when StringUtils.compareVersions returns zero or more.
	 */
	public static boolean evalCondition(String condition) {
		condition = condition.replace('(', ' ');
		condition = condition.replace(')', ' ');
		condition = condition.replace("'", "");
		condition = condition.trim();
		String[] params = condition.split(">=");
		boolean b = false;
		// Text that does not split into exactly two parts on >= counts as true: an empty
		// condition, a > or == test, or a chain with two >= signs.
		if (params == null || params.length != 2) {
			b = true;
		} else {
			b = StringUtils.compareVersions(params[0].trim(), params[1].trim()) >= 0 ? true
					: false;
		}
		return b;
	}

	// script:FunctionUtils.startH5Page('CM_logisticabtest?type=1&menuid=xxx&title=123');
	// 上面script 说明：通过三种类型方式调用，FunctionUtils.xxx,Util.xxx,alert(xxx)的方式。
	// 1.script:FunctionUtils.startH5Page('CM_logisticabtest?type=1');
	// 2.script:Util.startH5Page('CM_logisticabtest?type=1');
	// 3.script:alert("hello")
	/**
	 * alert 内容以文本的形式直接显示在提示框中。
	 * 注意点：startThirdApp这种启动三方App的方式。顺序是：package,applicationid,downloadurl,applicationname.用#拼接
	 */

	public static void executeScript(Context context, String script,
			MenuItem menu) {
		// The name is dispatched through one long if/else chain. Every failure, from index errors
		// on malformed text to errors while starting an activity, is caught below, so the caller
		// never sees an exception.
		try {
			// The script is logged before the empty check, so empty scripts are also written to
			// the log.
			FileLog.writeErrorLog("execute script=" + script);
			if (TextUtils.isEmpty(script))
				return;
			String contents = null;
			// contents runs from just after the matched prefix to the last ')' inclusive, so
			// script:FunctionUtils.startH5Page('h5:a?x=1') yields startH5Page('h5:a?x=1'). A
			// script with no ')' makes the end index 0, and substring throws into the catch.
			if (script.contains(functionUtilsPrefix)) {
				contents = script.substring(script.indexOf(functionUtilsPrefix)
						+ functionUtilsPrefix.length(),
						script.lastIndexOf(')') + 1);
			} else if (script.contains(utilPrefix)) {
				contents = script.substring(script.indexOf(utilPrefix)
						+ utilPrefix.length(), script.lastIndexOf(')') + 1);
			} else if (script.contains(alertPrefix)) {
				contents = script.substring(script.indexOf(alertPrefix)
						+ alertPrefix.length(), script.lastIndexOf(')') + 1);
				// The two characters on each side are cut away, so alert("hello") shows hello.
				// Returning here skips the slide transition at the end of the method.
				if (contents.startsWith("(\"") && contents.endsWith("\")")) {
					tipDialog = new ConfirmDialog(context,
							context.getString(R.string.res_msg_tip),
							contents.substring(2, contents.length() - 2),
							ConfirmDialog.buttonType, new DialogDismissListener());
					tipDialog.show();
					return;
				}
			} else {
				// No known prefix: nothing is shown and no transition is applied.
				return;
			}

			// The name is everything before the first '(' and the arguments are everything between
			// it and the last ')', so nested parentheses stay inside the argument string.
			// startH5Page('h5:a?x=1') gives startH5Page and 'h5:a?x=1', still quoted.
			String funName = contents.substring(0,
					contents.indexOf('('));
			String paramstr = contents.substring(
					contents.indexOf('(') + 1, contents.lastIndexOf(')'));
			System.out.println("funname:" + funName + "  funparam:" + paramstr);
			// Only an argument that starts with h5: after unquoting opens a page; any other value
			// reaches the end of the method without starting an activity.
			if ("startH5Page".equals(funName)) {
				String url = paramstr.trim();
				// Removes one matching pair of single or double quotes around the whole argument;
				// a lone quote character would make substring(1, 0) throw.
				if (url.startsWith("\'") && url.endsWith("\'")
						|| url.startsWith("\"") && url.endsWith("\"")) {
					url = url.substring(1, url.length() - 1);}
				if (!TextUtils.isEmpty(url) && url.startsWith("h5:")) {
					int h5lenth = "h5:".length();

					// Takes the text after the last '?'. With no '?', lastIndexOf gives -1 and the
					// whole h5: URL is parsed, which adds entries only if it contains '='. Each
					// pair is split on '=' and only the piece after the first '=' is kept, so
					// a=b=c stores a as b. A pair like a= is skipped, and a repeated key keeps its
					// last value.
					String paramstr2 = url.substring(url.lastIndexOf("?") + 1,
							url.length());
					HashMap<String, String> param = new HashMap<String, String>();
					if (paramstr2 != null && paramstr2.length() > 0) {
						String params[] = paramstr2.split("&");
						if (params != null && params.length > 0) {
							for (String item : params) {
								String[] items = item.split("=");
								if (items.length >= 2)
									param.put(items[0], items[1]);
							}
						}
					}

					Intent intent = new Intent(context,
							WqCordovaActivity.class);
					// Removes h5:, then gives a relative path a leading slash before the base URL
					// is put in front; absolute http or https URLs keep their host. h5:CM_x?type=1
					// becomes /CM_x?type=1 and then the base URL plus /CM_x?type=1&t= and the
					// current milliseconds.
					url = url.substring(h5lenth, url.length());
					if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("/")) {
						url = "/" + url;
					}
					// The t parameter carries the current time in milliseconds, so each launch
					// requests a URL that differs from the last; ? or & is chosen by whether a
					// query is already present.
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						if (url.contains("?")) {
							url = GlobalSettings.getBaseUrl() + url + "&t="
									+ new Date().getTime();
						} else {
							url = GlobalSettings.getBaseUrl() + url + "?t="
									+ new Date().getTime();
						}
					} else {
						if (url.contains("?")) {
							url = url + "&t=" + new Date().getTime();
						} else {
							url = url + "?t=" + new Date().getTime();
						}

					}
					// Language formatting is applied before menuId is appended, and menuId is
					// added only when a menu is passed in.
					url = Util.addLanguageFormatForUrl(url);
					intent.putExtra(
							"url",
							menu != null ? Util
									.addParmaForUrl(url, "menuId=" + menu.id)
									: url);
					// Each query pair other than url is also copied into the intent as a string
					// extra under its own key. This lets the page read it without parsing the URL.
					if (!param.isEmpty()) {
						for (Map.Entry<String, String> entry : param.entrySet()) {
							// The url key is skipped so that a query pair named url cannot
							// overwrite the url extra built above.
							if (!"url".equals(entry.getKey()))
								intent.putExtra(entry.getKey(), entry.getValue());
						}
					}
					if (menu != null && !TextUtils.isEmpty(menu.name)) {
						intent.putExtra("title", menu.name);
					}
					// NEW_TASK is added here only for a non-Activity context, which Android
					// requires to start an activity from outside an existing task.
					if (!(context instanceof Activity)) {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					context.startActivity(intent);
				} 
			}  else if ("VisitMemoDetail".equals(funName)) {
				if(!TextUtils.isEmpty(paramstr)){
				Intent intent = new Intent(context, VisitMemoPushDetailActy.class);
				// remindTime is the argument with every single quote removed; double quotes and
				// surrounding spaces are kept.
				intent.putExtra("remindTime", !TextUtils.isEmpty(paramstr) && paramstr.contains("'") ? paramstr.replace("'", "") : paramstr);
				context.startActivity(intent);
				}
			}else if ("startMyData".equals(funName)) {
				ArrayList<String> items = new ArrayList<String>();
				// Splits the arguments on commas and unquotes each one. Values without quotes stay
				// untrimmed, because the trimmed copy is stored back only when quotes are removed.
				// The same loop appears in each later branch that reads arguments.
				StringUtils.splitToList(paramstr, ',', items);
				for (int i = 0; i < items.size(); i++) {
					String value = items.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						items.set(i, value.substring(1, value.length() - 1));
					}
				}
				// get(0) on an empty list throws into the catch. A title is taken only when
				// exactly three arguments are given, from the third: 'u','x','T' gives title T,
				// while two arguments give a null title.
				String url = items.get(0);
				String title = items.size() == 3 ? items.get(2) : null;
				Intent intent = new Intent(context, CockpitMainActivity.class);
				intent.putExtra("openurl", Util.addLanguageFormatForUrl(url));
				intent.putExtra("title", title);
				intent.putExtra("controlBack", true);
				// setFlags replaces all flags with NEW_TASK, which is set whether or not the
				// context is an Activity, unlike the startH5Page branch.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("browser".equals(funName)) {
				ArrayList<String> items = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', items);
				for (int i = 0; i < items.size(); i++) {
					String value = items.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						items.set(i, value.substring(1, value.length() - 1));
					}
				}
				// Opens the first argument with ACTION_VIEW so the system picks an app that
				// handles the URI; any further arguments are ignored.
				String url = items.get(0);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			} else if ("startDirectory".equals(funName)) {
				// Most launches without arguments share this shape: the menu name as title when a
				// menu is given, NEW_TASK, then start.
				Intent intent = new Intent(context, DirectoryActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			} else if ("startPersonalDetails".equals(funName)) {
				ArrayList<String> items = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', items);
				for (int i = 0; i < items.size(); i++) {
					String value = items.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						items.set(i, value.substring(1, value.length() - 1));
					}
				}
				// The first argument is an employee id looked up in the offline store; when the
				// lookup returns null nothing opens, though the closing transition still runs for
				// an Activity context.
				if (items.size() >= 1) {
					EmployeeInfo employee = OfflineDataStore.getInstance(context).getEmployeeItem(
							items.get(0));
					if (employee != null) {

						Intent intent = new Intent(context,
								DirectoryPersonnelDetailsActivity.class);
						if (menu != null) {
							intent.putExtra("title", menu.name);
						}
						intent.putExtra("id", employee.id);
						intent.putExtra("name", employee.name);
						intent.putExtra("emp_position", employee.position);
						intent.putExtra("phone", employee.phone);
						intent.putExtra("tel", employee.tel);
						intent.putExtra("pic_url", employee.picUrl);

						// sendable is forced to false when the employee is the signed-in user,
						// when the IM setting is "0", or when the employee's canSend is not "1";
						// otherwise the extra is left unset.
						if (LoginConfig.getInstance().getPersonUserId(context)
								.equals(employee.id)
								|| "0".equals(LoginConfig.getInstance()
										.getImEnable(context))
								|| !"1".equals(employee.canSend)) {
							intent.putExtra("sendable", false);
						}
						// The chat name joins the tenant id and the employee id with an
						// underscore, e.g. tenant t1 and employee 42 give t1_42.
						intent.putExtra("toChatUsername",
								LoginConfig.getInstance()
										.getPersonTenantId(context)
										+ "_"
										+ employee.id);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			} else if ("startNewKaoQinManage".equals(funName)) {
				Intent intent = new Intent(context, NewKaoQinActy.class);
				if (menu != null)
					intent.putExtra("title", menu.name);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startScheduleKaoQinManage".equals(funName)) {
				Intent intent = new Intent(context, NewScheduleDakaActy.class);
				if (menu != null)
					intent.putExtra("title", menu.name);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCustomerManager".equals(funName)) {
				Intent intent = new Intent(context, CustomerCRCActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				ArrayList<String> items = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', items);
				for (int i = 0; i < items.size(); i++) {
					String value = items.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						items.set(i, value.substring(1, value.length() - 1));
					}
				}
				// The first argument is passed on untouched as jsonStr; without arguments the
				// empty JSON object {} is sent instead.
				intent.putExtra("jsonStr",
						(items.size() >= 1) ? items.get(0) : "{}");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCustomerRoster".equals(funName)) {

				Intent intent = new Intent(context, CustomerRosterActivity.class);// 客户花名册
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCmMapSketch".equals(funName)) {
				Intent intent = new Intent(context,
						CustomerMapSketchActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCMApproveAdd".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				// Needs at least one argument, which fills both id and customerId; an optional
				// second becomes extraInfo, and operateType "1" separates this from the modify
				// flow.
				if (pramas.size() >= 1) {
					Intent intent = new Intent(context, CMApprovalAddActy.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ApprovalItem item = new ApprovalItem();
					item.id = item.customerId = pramas.get(0);// 客户ID
					if (pramas.size() > 1) {
						item.extraInfo = pramas.get(1);}
					item.operateType = "1";// 提交申请
					intent.putExtra("approvalInfo", item);
					context.startActivity(intent);
				}
			} else if ("startCMApproveModify".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				// Needs at least three arguments or nothing opens: the customer id goes to id and
				// customerId, the process id to both note and processId, and only "1" in the third
				// turns showApproval on. An optional fourth becomes extraInfo.
				if (pramas.size() >= 3) {
					Intent intent = new Intent(context,
							CMCustomerApprovalLogActy.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ApprovalItem item = new ApprovalItem();
					item.id = item.customerId = pramas.get(0);
					item.note = item.processId = pramas.get(1);// 流程实例ID
					item.operateType = "2";
					if (pramas.size() > 3) {
						item.extraInfo = pramas.get(3);
					}
					intent.putExtra("approvalInfo", item);
					intent.putExtra("showApproval", "1".equals(pramas.get(2)));
					context.startActivity(intent);
				}
			} else if ("startCMDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				// Needs at least two arguments. The customer id is its own extra, while the trade
				// type travels inside a HashMap extra under tradeType.
				if (pramas.size() >= 2) {
					Intent intent = new Intent(context, CRCDetailsActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("cmId",pramas.get(0));// 客户ID
					HashMap<String, String> hashmap = new HashMap<String, String>();
					hashmap.put("tradeType", pramas.get(1));
					intent.putExtra("jsonhashmap", hashmap);
					context.startActivity(intent);
				}

			} else if ("startTanXingKaoQin".equals(funName)) {
				Intent intent = new Intent(context,
						NewTGangKaoQinActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startScanQuery".equals(funName)) {
				Intent intent = new Intent(context, ScanSearchActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startTerminalCheck".equals(funName)) {
				Intent intent = new Intent(context,
						TerminalCheckActivity.class);
				if (menu != null)
					intent.putExtra("title", menu.name);
				// setFlags leaves CLEAR_TOP as the only flag, so if TerminalCheckActivity is
				// already in the task the activities above it are finished; NEW_TASK is not set in
				// this branch.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			} else if ("startTracker".equals(funName)) {
				Intent intent = new Intent(context, TrackerMainActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);}
				intent.putExtra("type", "all");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startNotesDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				// Needs two arguments but reads only the second, a URL, which LoginUtils.openH5Url
				// opens instead of an intent built here.
				if (pramas.size() >= 2) {
					LoginUtils.openH5Url(context, pramas.get(1), true);
				}
			} else if ("takePhotos".equals(funName)) {
				Intent intent = new Intent(context, TakePhotosActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("viewPhotos".equals(funName)) {
				Intent intent = new Intent(context, ViewPhotosActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDingHuoHui".equals(funName)) {
				Intent intent = new Intent(context, DingHuoHuiListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startOrder".equals(funName)) {
				Intent intent = new Intent(context, OrderListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			}else if ("startSyOrder".equals(funName)) {
				Intent intent = new Intent(context, SyOrderInitActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			} else if ("startXlsb".equals(funName)) {
				Intent intent = new Intent(context, SalesInitActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			} else if ("startJPsb".equals(funName)) {
				Intent intent = new Intent(context, SalesInitActivityJP.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			}else if ("startStore".equals(funName)) {
				Intent intent = new Intent(context, StoreInitActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startSugOrder".equals(funName)) {
				// 该方法不打开任何页面
			} else if ("startVisitPlan".equals(funName)) {
				Intent intent = new Intent(context, VisitManagerActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startVisitRecord".equals(funName)) {
				Intent intent = new Intent(context, VisitRecordActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startVisitTemporary".equals(funName)) {
				// Opens the customer selector rather than the visit screen. CmSelectParam names
				// VisitPlanActivity by class name as the target and travels in a Bundle under
				// param, with selectAction "nothing".
				Intent intent = new Intent(context, OfflineCmSelectActivity.class);
				CmSelectParam param = new CmSelectParam();
				param.targetActivity = VisitPlanActivity.class.getName();
				if (menu != null) {
					param.title = menu.name;
				}
				param.selectAction = "nothing";
				Bundle b = new Bundle();
				b.putSerializable("param", param);
				intent.putExtras(b);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startRouteVisit".equals(funName)) {
				Intent intent = new Intent(context, RouteVisitManagerActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startRouteApprove".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				// Needs at least two arguments, the apply id and the freweek value; with fewer,
				// nothing opens.
				if (pramas.size() >= 2) {
					Intent intent = new Intent(context, SeniorVisitRouteApprovalActy.class);
					intent.putExtra("applyId", pramas.get(0));
					intent.putExtra("freweek", pramas.get(1));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				
			} else if ("startApproveDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				if (pramas.size() >= 2) {
					// Same shape as startRouteApprove, except that the first argument is sent as
					// approveId to the approval detail screen.
					Intent intent = new Intent(context, SeniorVisitApprovalDetailActy.class);
					intent.putExtra("approveId", pramas.get(0));
					intent.putExtra("freweek", pramas.get(1));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} else if ("startCPlanVisit".equals(funName)) {
				Intent intent = new Intent(context, SeniorVisitManagerActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCTemVisit".equals(funName)) {
				// Same selector flow as startVisitTemporary, but it targets
				// SeniorVisitProcessSelectActivity and sets seniorVisit.
				Intent intent = new Intent(context, OfflineCmSelectActivity.class);
				CmSelectParam param = new CmSelectParam();
				if (menu != null) {
					param.title = menu.name;
				}
				param.targetActivity = SeniorVisitProcessSelectActivity.class.getName();
				param.selectAction = "nothing";
				param.seniorVisit = true;
				Bundle b = new Bundle();
				b.putSerializable("param", param);
				intent.putExtras(b);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCVisitRecords".equals(funName)) {
				Intent intent = new Intent(context, SeniorVisitRecordActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCX".equals(funName)) {
				// Opens the same screen as startCPlanVisit; only the ischexiao extra tells the two
				// apart.
				Intent intent = new Intent(context, SeniorVisitManagerActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);}
				intent.putExtra("ischexiao", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCXtihuo".equals(funName)) {
				Intent intent = new Intent(context, TiHuoShenQingActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCXPeiSong".equals(funName)) {
				Intent intent = new Intent(context, CXPeiSongListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startFaHuo".equals(funName)) {
				Intent intent = new Intent(context, FaHuoDanListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCXpandian".equals(funName)) {
				Intent intent = new Intent(context, CheLiangPanDianActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDMSChepu".equals(funName)) {
				Intent intent = new Intent(context, ChepuManagerActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDMSPDJXS".equals(funName) || "startDMSPDYD".equals(funName)) {
				Intent intent = new Intent(context, DMSPDActivity.class);
				if ("startDMSPDJXS".equals(funName)){
					intent.putExtra("menuId", "7064427786682611018");
				}else{
					intent.putExtra("menuId", "5038286602766456668");
				}
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDMSOrderMD".equals(funName) || "startDMSOrderYD".equals(funName)) {
				Intent intent = new Intent(context, DMSOrderListActivity.class);
				if ("startDMSOrderMD".equals(funName)){
					intent.putExtra("menuId", "5463140646082817129");
				}else{
					intent.putExtra("menuId", "6908419048490242210");
				}
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);				
			} else if ("startDMSWeiXinOrderYD".equals(funName)) {
				Intent intent = new Intent(context, DMSWeiXinOrderListActivity.class);
				// A single fixed menuId literal is sent whatever menu was passed in; the menu
				// supplies only the title.
				intent.putExtra("menuId", "8461272496554471854");
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);				
			} else if ("startDMSFHD".equals(funName)) {
				Intent intent = new Intent(context, DMSFHDOrderListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDMSHD".equals(funName)) {
				Intent intent = new Intent(context, DMSHDOrderListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDMSCGSQJXS".equals(funName) || "startDMSCGSQYD".equals(funName)) {
				Intent intent = new Intent(context, DMSCGOrderListActivity.class);
				if ("startDMSCGSQJXS".equals(funName)){
					intent.putExtra("menuId", "7718317168908608362");
				}else{
					intent.putExtra("menuId", "7180203345114767413");
				}
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDMSCGRK".equals(funName)) {
				Intent intent = new Intent(context, DMSCGRKOrderListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDMSCPYD".equals(funName) || "startDMSCPJXS".equals(funName)) {
				Intent intent = new Intent(context, DMSCPListActivity.class);
				if ("startDMSCPYD".equals(funName)){
					intent.putExtra("menuId", "7475256883247129188");
				}else{
					intent.putExtra("menuId", "7606903901065476056");
				}
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDMSOrderDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// Only the first argument is read, as orderId; with no arguments get(0) throws
				// into the catch and nothing opens.
				String actId = pramas.get(0);

				Intent intent = new Intent(context, DMSOrderDetailActivity.class);
				intent.putExtra("orderId", actId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			} else if ("startDMSCGOrderDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// Same as startDMSOrderDetail, but the order id goes to the purchase order detail
				// screen.
				String actId = pramas.get(0);

				Intent intent = new Intent(context, DMSCGOrderDetailActivity.class);
				intent.putExtra("orderId", actId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			} else if ("startCXzhuangche".equals(funName)) {
				Intent intent = new Intent(context, ZhuangChePaiZhaoActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCXkucun".equals(funName)) {
				Intent intent = new Intent(context, CheLiangKuCunActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCXhuiku".equals(funName)) {
				Intent intent = new Intent(context,HuiKuShenQingTypeSelectListActy.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCXchaxun".equals(funName)) {
				Intent intent = new Intent(context,XiaoShouDanListActy.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.putExtra("isFromMenu", true);
				intent.putExtra("isShowCopy", true);
				intent.putExtra("isShowAdd", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCXdffy".equals(funName)) {
				Intent intent = new Intent(context,DuiFuFeiYongActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startCXdfhw".equals(funName)) {
				Intent intent = new Intent(context,DuiFuHuoWuListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startKehuLxr".equals(funName)) {
				Intent intent = new Intent(context,CMLinkManActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startShangPin".equals(funName)) {
				//商品
				Intent intent = new Intent(context, ProductSelectActivityNew.class);
				QueryConfig param = new QueryConfig();
				if (menu != null) {
					// The menu name goes into searchKey instead of a title extra.
					param.searchKey = menu.name;
				}
				// When the login origin type check passes, the selector allows multiple selection,
				// shows codes and brands, and uses the person's origin id as hint.
				if(LoginConfig.getInstance().isOriginTypeOne()){
					param.multiSelect = true;//多选
					param.hint = LoginConfig.getInstance().getPersonOriginId();
					param.showCode = true;
					param.showBrand = true;
				}
				// The product filter and search are both disabled, and sortOrder is set to the
				// PRODUCT page type.
				ProductQuery filter = new ProductQuery();
				filter.enabled = false;
				param.filter = filter;
				param.sortOrder = ProductSelectManager.ProductPageType.PRODUCT;
				param.enableSearch = false;
				ProductFilterTabs labels = new ProductFilterTabs();
				// The three tabs are added in the order category, brand, all, which is the order
				// the selector receives them in.
				param.selectedItems.add(labels.categoryTab);
				param.selectedItems.add(labels.brandTab);
				param.selectedItems.add(labels.allTab);
				intent.putExtra("param", param);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startSyProduct".equals(funName)) {
				//商品
				Intent intent = new Intent(context, SyProductSelectActivity.class);
				// Passes a ProductDraft rather than a QueryConfig, with enabled and editable off
				// and the signed-in person's name set.
				ProductDraft filter = new ProductDraft();
				filter.enabled = false;
				filter.editable = false;
				filter.name = LoginConfig.getInstance().getPersonName(context);
				intent.putExtra("param", filter);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startRequisition".equals(funName)) {
				//调拨
				Intent intent = new Intent(context, DBDListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startReturnGoods".equals(funName)) {
				//客户退换货
				Intent intent = new Intent(context, CustomerReturnGoodsListActivity.class);
				if (menu != null) {
					intent.putExtra("title", menu.name);
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startSKU".equals(funName)) {
				//sku
				Intent intent = new Intent(context, SKUInitActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startSKUDetect".equals(funName)) {
				//sku
				Intent intent = new Intent(context, SkuDetectActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else if ("startDocManager".equals(funName)) {
				//doc
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				Intent intent = new Intent(context, DocManagerMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// folderid is sent only when the first argument is present and non-empty;
				// otherwise the document manager opens without it.
				if (pramas.size() > 0 && !TextUtils.isEmpty(pramas.get(0))) {
					intent.putExtra("folderid", pramas.get(0));			
				}
				context.startActivity(intent);
			} else if ("startThirdApp".equals(funName)) {
				if (!TextUtils.isEmpty(paramstr)) {
					ArrayList<String> pramas = new ArrayList<String>();
					StringUtils.splitToList(paramstr, ',', pramas);
					for (int i = 0; i < pramas.size(); i++) {
						String value = pramas.get(i).trim();
						if (value.startsWith("\'") && value.endsWith("\'")
								|| value.startsWith("\"") && value.endsWith("\"")) {
							pramas.set(i, value.substring(1, value.length() - 1));
						}
					}
					
					// Only the first comma argument is used. It is split on '#' into exactly four
					// fields, package, application id, download URL and application name, as in
					// pkg#id#url#name; any other count does nothing.
					if (pramas.size() > 0) {
						String param = pramas.get(0);
						ArrayList<String> parms = new ArrayList<String>();
						StringUtils.splitToList(param, '#', parms);
						if (parms.size() == 4) {
							// When the package is installed, AppHelper starts it with package,
							// application id and name, leaving out the download URL at index 2.
							if (LoginUtils.isPackageInstalled(context,
									parms.get(0))) {
								String[] params = { parms.get(0), parms.get(1), parms.get(3) };
								AppHelper.startAppComponent(context, params,
										false);
							} else {
								// When the package is not installed, the download URL is opened
								// with ACTION_VIEW if it is non-empty; an empty third field opens
								// nothing.
								if (parms.get(2).length() > 0) {
									context.startActivity(new Intent(
											Intent.ACTION_VIEW, Uri.parse(parms
													.get(2))));
								}
							}
						}
					}

				}
			}else if ("openDailyDetail".equals(funName)) {
				
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// Needs exactly two arguments, the news id and its type; data_type is sent as the
				// int 2, not as a string.
				if (pramas.size() == 2) {
					String newsinfoid = pramas.get(0);
					String newsinfotype = pramas.get(1);
					Intent intent = new Intent(context, ReportWithCommentActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("newsinfoid", newsinfoid);
					intent.putExtra("newsinfotype", newsinfotype);
					intent.putExtra("data_type", 2);
					context.startActivity(intent);
				}

			}else if ("startNewKaoQinApplyDetail".equals(funName)) {
				
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// Needs at least three arguments: tab_type, the row id sent as data_id, and the
				// flow type used only to choose the title.
				if (pramas.size() >= 3) {
	                String tab_type = pramas.get(0);
	                String row_id = pramas.get(1);
	        		String flowType = pramas.get(2);
	                
	                Intent intent = new Intent(context, NewKaoQinApplyActy.class);
	                intent.putExtra("data_id", row_id);
	                intent.putExtra("tab_type", tab_type);
	                // The title comes from flow type 1001 to 1004 combined with tab_type 1 to 3;
	                // for example 1002 with tab 3 selects kaoqin_askleave_detail. Any other pair
	                // leaves the title unset.
	                if("1001".equals(flowType)){
	                	if("1".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.wq_newkaoqin_type_jiaban));
		                }else if("2".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.kaoqin_overtime_check));
		                }else if("3".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.kaoqin_overtime_detail));
		                }
	                }else if("1002".equals(flowType)){
	                	if("1".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.wq_newkaoqin_type_qingjia));
		                }else if("2".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.kaoqin_askleave_apply));
		                }else if("3".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.kaoqin_askleave_detail));
		                }
	                }else if("1003".equals(flowType)){
	                	if("1".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.wq_newkaoqin_type_chuchai));
		                }else if("2".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.kaoqin_business_trip_check));
		                }else if("3".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.kaoqin_business_trip_detail));
		                }
	                }else if("1004".equals(flowType)){
	                	if("1".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.wq_newkaoqin_type_waichu));
		                }else if("2".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.kaoqin_out_check));
		                }else if("3".equals(tab_type)){
		                	intent.putExtra("title", context.getString(R.string.kaoqin_out_detail));
		                }
	                }
	                
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                context.startActivity(intent);
				}

			}
			else if ("startVisitPlanManager".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// The first argument is read as a JSON object; without arguments the empty object
				// {} is parsed, so today's date is kept.
				String sparam = (pramas.size() >= 1) ? pramas.get(0) : "{}";
				String userid = LoginConfig.getInstance().getPersonUserId(context);
				// The default date is today in yyyy-MM-dd form, formatted with a fixed locale so
				// the text does not depend on the device setting.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
				String dateStr = simpleDateFormat.format(new Date(System.currentTimeMillis()));
				try {
					JSONObject param = new JSONObject(sparam);
					// A date key in the JSON replaces today; invalid JSON is printed and today is
					// kept.
					dateStr = param.has("date") ? param.getString("date")
							: dateStr;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String title = context
						.getString(R.string.label_visit_31);
				// Only a 10-character date gets the month and day title. Characters 5-6 and 8-9
				// are the month and day with leading zeros kept, so month 03 and day 07 give
				// 03月07日计划; other lengths fall back to label_visit_31.
				if(dateStr.length() == 10){
					title = String.format("%s月%s日计划", dateStr.substring(5, 7),
							dateStr.substring(8, 10));
				}
				
				Intent intent = new Intent(context,
						VisitPlanManagerActivity.class);
				intent.putExtra("isSub", true);
				intent.putExtra("title", title);
				intent.putExtra("userId", userid);
				intent.putExtra("date", dateStr);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
			else if ("startCPersonPlanManager".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// The first argument is sent as date unchanged, or "" without arguments; isSub is
				// false here, unlike in startVisitPlanManager.
				String dateStr = (pramas.size() >= 1) ? pramas.get(0) : "";
				
				Intent intent = new Intent(context,
						SeniorVisitPlanManagerActivity.class);
				intent.putExtra("isSub", false);
				intent.putExtra("date", dateStr);
				intent.putExtra("frompush", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
			else if ("startReturnGoodsDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// With no arguments an empty no extra is sent instead of throwing.
				String crtNo = (pramas.size() >= 1) ? pramas.get(0) : "";
				
				Intent intent = new Intent(context,
						CustomerReturnGoodsDetailActy.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("no", crtNo);
				context.startActivity(intent);

			}
			else if ("startOrderDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// The order number is the first argument and menuId the third; the second argument
				// is never read, and with fewer than three arguments menuId is empty.
				String orderNo = pramas.get(0);
				String menuId = (pramas.size() >= 3) ? pramas.get(2) : "";

				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderNo", orderNo);
				intent.putExtra("isFromPush", true);
				intent.putExtra("isConfirmOrder", true);
				intent.putExtra("menuId", menuId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			} else if ("startDBDDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// The first argument becomes the id extra; with no arguments get(0) throws into
				// the catch.
				String lLibReqOid = pramas.get(0);

				Intent intent = new Intent(context, DBDDetailActivity.class);
				intent.putExtra("id", lLibReqOid);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			} else if ("startXlsbDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				// salesNo is the first argument and menuId the optional second, empty when
				// missing.
				String sellNo = pramas.get(0);
				String menuId = (pramas.size() >= 2) ? pramas.get(1) : "";

				Intent intent = new Intent(context, SalesDetailActivity.class);
				intent.putExtra("salesNo", sellNo);
				intent.putExtra("isFromPush", true);
				intent.putExtra("menuId", menuId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			} else if ("startJPsbDetail".equals(funName)) {
				ArrayList<String> pramas = new ArrayList<String>();
				StringUtils.splitToList(paramstr, ',', pramas);
				for (int i = 0; i < pramas.size(); i++) {
					String value = pramas.get(i).trim();
					if (value.startsWith("\'") && value.endsWith("\'")
							|| value.startsWith("\"") && value.endsWith("\"")) {
						pramas.set(i, value.substring(1, value.length() - 1));
					}
				}
				
				String sellNo = pramas.get(0);
				String menuId = (pramas.size() >= 2) ? pramas.get(1) : "";

				Intent intent = new Intent(context, SalesDetailActivityJP.class);
				// Same as startXlsbDetail except that the number is sent under salesId rather than
				// salesNo.
				intent.putExtra("salesId", sellNo);
				intent.putExtra("isFromPush", true);
				intent.putExtra("menuId", menuId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				
			} else {
				// 未知的方法名：不做页面切换动画
				return;
			}
			// Reached after every matched name, including startSugOrder and branches whose
			// argument checks failed, so the slide can play without a new screen. Non-Activity
			// contexts skip it because overridePendingTransition belongs to Activity.
			if (context instanceof Activity) {
				((Activity) context).overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_left_out);
			}
		} catch (Exception e) {
			// Errors are only printed; the caller is not told and the script is not retried.
			e.printStackTrace();
		}
	}
}
