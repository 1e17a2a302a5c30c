/*
 * Lets Rhino scripts open native Android screens: each static jsFunction_ method reads positional
 * script arguments, builds an Intent, starts it from AppContext.getCurrentActivity() with
 * startActivityForResult and plays a slide transition. When given the right argument count, many
 * launchers also park the caller's this-object and a callback Function in two static fields.
 * FunctionUtilBack and setCustomerDetail later invoke that parked callback once, with no arguments
 * or with a CustomerSelect object, then clear it. A launcher must therefore run before its
 * callback fires. Only one callback can wait at a time, because each new one overwrites the last.
 */
package com.welmerex.gaea.client.html.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmerex.gaea.client.engine.manager.AppManager;
import com.welmerex.gaea.client.engine.app.AppRuntime;
import com.welmerex.gaea.client.base.AppContext;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.noteitem.PushReceiver;
import com.wellavan.base.login.model.AccountInfo;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.chexiao.CXKCActivity;
import com.wellavan.lightapp.chexiao.CXRecordsListXSActy;
import com.wellavan.lightapp.chexiao.CXSaveHKListActy;
import com.wellavan.lightapp.chexiao.CXSaveSKActy;
import com.wellavan.lightapp.chexiao.CXSaveZCActivity;
import com.wellavan.lightapp.chexiao.CXTHActivity;
import com.wellavan.lightapp.chexiao.ChexiaoSalesManagerActivity;
import com.wellavan.lightapp.chexiao.ChexiaoSalesPlanManagerActivity;
import com.wellavan.lightapp.cockpit.CockpitMainActivity;
import com.wellavan.lightapp.kaoqin.NewKaoQinActivity;
import com.wellavan.lightapp.kaoqin.NewKaoQinAskLeaveApplyDetailActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinAskLeaveDetailActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinBusinessTripApplyDetailActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinBusinessTripDetailActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinOutApplyDetailActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinOutDetailActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinOverTimeApplyDetailActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinOverTimeDetailActy;
import com.wellavan.lightapp.kaoqin.NewTGangKaoQinActivity;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kehu.CMCustomerDetailsActivity;
import com.wellavan.lightapp.kehu.CustomerManagerActivity;
import com.wellavan.lightapp.kehu.OfflineCmSelectActivity;
import com.wellavan.lightapp.kehu.model.CustomerQueryParam;
import com.wellavan.lightapp.order.OrderDetailActivity;
import com.wellavan.lightapp.order.OrderInitActivity;
import com.wellavan.lightapp.order.prefs.OrderPermission;
import com.wellavan.lightapp.photo.TakePhotosActivity;
import com.wellavan.lightapp.photo.ViewPhotosActivity;
import com.wellavan.lightapp.product.ProductViewActivity;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.ProductModule;
import com.wellavan.lightapp.product.model.ProductSelectParam;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsDetailActy;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsListActivity;
import com.wellavan.lightapp.returngoods.prefs.ReturnGoodsPrefs;
import com.wellavan.lightapp.sales.SalesDetailActivity;
import com.wellavan.lightapp.sales.SalesInitActivity;
import com.wellavan.lightapp.sales.prefs.SalesPrefs;
import com.wellavan.lightapp.sku.SKUInitActivity;
import com.wellavan.lightapp.store.StoreInitActivity;
import com.wellavan.lightapp.visit.SeniorVisitManagerActivity;
import com.wellavan.lightapp.visit.SeniorVisitPlanManagerActivity;
import com.wellavan.lightapp.visit.SeniorVisitProcessSelectActivity;
import com.wellavan.lightapp.visit.SeniorVisitRecordActivity;
import com.wellavan.lightapp.visit.VisitManagerActivity;
import com.wellavan.lightapp.visit.VisitPlanActivity;
import com.wellavan.lightapp.visit.VisitPlanManagerActivity;
import com.wellavan.lightapp.visit.VisitRecordActivity;
import com.wellavan.lightapp.visit.senior.ActionType;
import com.wellavan.lightapp.visit.SharedVisitDataHolder;
import com.wellavan.lightcrm.linkman.CMLinkManActivity;
import com.wellavan.lightwork.directory.DirectoryActivity;
import com.wellavan.lightwork.notes.NotesDetailActivity;
import com.wellavan.lightwork.notes.NotesMainActivity;
import com.wellavan.lightwork.tracker.TrackerMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.cordova.WqCordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Extends ScriptableObject so Rhino can bind the jsFunction_-prefixed static methods, with their
 * (Context, Scriptable, Object[], Function) signature, as script functions; the class keeps no
 * instance state, only the two static callback fields below.
 */
public class JSFunctionUtils extends ScriptableObject{
	private static final long serialVersionUID = 2969638885423563072L;
	/**
	 * Scriptable passed as the scope argument of Function.call when the parked callback runs; it
	 * is set together with callbackFun and reset to null after every delivery attempt.
	 */
	private static Scriptable tempthisObj;
	/**
	 * Script function waiting for the result of the screen opened last. A launcher that receives a
	 * new callback replaces it, so only the most recently parked one can ever be invoked.
	 */
	private static Function callbackFun;
	
	/**
	 * Rhino uses this string as the script-visible class name when the type is registered.
	 */
	@Override
	public String getClassName() {
		return "JSFunctionUtils";
	}
	
	/**
	 * Fires the parked callback with an empty argument list, for screens that hand nothing back.
	 * Both fields are cleared even when nothing was parked, so a second call does nothing until a
	 * launcher parks a new callback.
	 */
	public static void FunctionUtilBack() {	
		if(tempthisObj!=null && callbackFun!=null){
			executeonCallback(callbackFun, tempthisObj, new Object[]{});
		}
		tempthisObj = null;
		callbackFun = null;
	}
	
	public static void setCustomerDetail(String cmid, String name,
			String cmtypedisplay, String cmtype, String addr, String location){
		// Builds the result through the shared JScript context and global scope, so the
		// constructor registered under the name CustomerSelect runs; the cast expects that
		// constructor to yield a JSCustomerValue.
		JSCustomerValue cm = (JSCustomerValue) JScript.js_context_.newObject(
				JScript.js_global, "CustomerSelect", new Object[] {});
		// Each value goes through its jsSet_ setter, the property accessors scripts read, so the
		// callback sees name, cmid, cmtypedisplay, cmtype, addr and location on the one object it
		// receives.
		cm.jsSet_name(name);
		cm.jsSet_cmid(cmid);
		cm.jsSet_cmtypedisplay(cmtypedisplay);
		cm.jsSet_cmtype(cmtype);
		cm.jsSet_addr(addr);
		cm.jsSet_location(location);
		// The object is built even when no callback is parked; in that case it is simply dropped.
		if (tempthisObj != null && callbackFun != null) {
			executeonCallback(callbackFun, tempthisObj, new Object[] { cm });
		}
		// Clearing after delivery makes the callback one-shot: a later setCustomerDetail without a
		// new launch reaches no script.
		tempthisObj = null;
		callbackFun = null;
	}
	
	/**
	 * Runs jsfunction on the shared JScript context. The parked Scriptable is passed as the lookup
	 * scope and the function itself as the this-value, with args as the script arguments. Any
	 * exception from the script is caught and discarded, so a failing callback never propagates
	 * back into the Java code that delivered the result.
	 */
	private static void executeonCallback(Function jsfunction, final Scriptable scope, final Object[] args){
		try{
			// A null function is skipped rather than called.
			if(jsfunction!=null)
				jsfunction.call(JScript.js_context_, scope, jsfunction, args);
		}
		catch(Exception ex){
			
		}
	}

	/**
	 * Takes one optional argument, a callback Function, and opens CMLinkManActivity with the
	 * current app's title.
	 */
	public static void jsFunction_startKehuLxr(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Only exactly one argument parks a callback. With any other count the screen still opens,
		// nothing is stored, and a callback parked by an earlier launch stays in place.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		// The current activity launches the screen, so the result with request code 9999 comes
		// back to that activity.
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, CMLinkManActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, if the target already sits in the task, the activities
		// above it are finished and that instance is brought forward instead of a second copy
		// being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", AppConfig.currentApp.title);
		activity.startActivityForResult(intent, 9999);
		// The transition is applied to hostActivity when one is set, otherwise to the launching
		// activity; either way the new screen slides in from the right and the old one slides out
		// to the left.
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	
	public static void jsFunction_startTanXingKaoQin(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Same one-callback contract as startKehuLxr; NewTGangKaoQinActivity receives the app
		// title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, NewTGangKaoQinActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	public static void jsFunction_startNewKaoQinManage(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Same one-callback contract as startKehuLxr, opening NewKaoQinActivity with the app
		// title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, NewKaoQinActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	public static void jsFunction_startNewKaoQinDetail(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Needs at least three string arguments: type, id and operation. An optional fourth is the
		// callback. The first three are read before any length check, so a shorter call fails with
		// an index error before anything opens.
		String type = (String)args[0];
		String id = (String)args[1];
		// Only the id is filled in on the AttendanceApplyInfo handed to the detail screen.
		AttendanceApplyInfo attendanceApplyInfo = new AttendanceApplyInfo();
		attendanceApplyInfo.id = id;
		String operation = (String)args[2];
		if (args.length == 4) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[3];
		}
		Activity activity = AppContext.getCurrentActivity();
		// An empty or null type opens nothing, but a callback given as the fourth argument has
		// already been parked.
		if(!TextUtils.isEmpty(type)){
			Intent intent = null;
			// type "1" to "4" selects one of four screen pairs. Within a pair, operation "4" picks
			// the plain detail screen with from_ 1, and any other operation picks the apply-detail
			// screen with from_ 2. For example, type "3" with operation "2" opens
			// NewKaoQinBusinessTripApplyDetailActy with from_ 2.
			if("1".equals(type)){
				if("4".equals(operation)){
					intent = new Intent(activity,NewKaoQinAskLeaveDetailActy.class);
					intent.putExtra("from_", 1);
				}else{
					intent = new Intent(activity,NewKaoQinAskLeaveApplyDetailActy.class);
					intent.putExtra("from_", 2);
				}
			}else if("2".equals(type)){
				if("4".equals(operation)){
					intent = new Intent(activity,NewKaoQinOutDetailActy.class);
					intent.putExtra("from_", 1);
				}else{
					intent = new Intent(activity,NewKaoQinOutApplyDetailActy.class);
					intent.putExtra("from_", 2);
				}			
			}else if("3".equals(type)){
				if("4".equals(operation)){
					intent = new Intent(activity,NewKaoQinBusinessTripDetailActy.class);
					intent.putExtra("from_", 1);
				}else{
					intent = new Intent(activity,NewKaoQinBusinessTripApplyDetailActy.class);
					intent.putExtra("from_", 2);
				}		
			}else if("4".equals(type)){
				if("4".equals(operation)){
					intent = new Intent(activity,NewKaoQinOverTimeDetailActy.class);
					intent.putExtra("from_", 1);
				}else{
					intent = new Intent(activity,NewKaoQinOverTimeApplyDetailActy.class);
					intent.putExtra("from_", 2);
				}	
			}
			intent.putExtra("attendanceApplyInfo", attendanceApplyInfo);
			// operation is forwarded as a string next to the info object, so the screen sees both
			// the chosen from_ value and the raw operation.
			intent.putExtra("operation", operation);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivityForResult(intent, 9999);
			if (AppContext.hostActivity != null) {
				AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				activity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		}
	}
	
	public static void jsFunction_OtcRateCallback(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Ignores its arguments and reports the CUSTOMFORM action as done for a fixed visit id
		// through the shared SharedVisitDataHolder instance. It opens no screen and leaves the
		// parked callback untouched.
		String visitid = "4920191607167714064";
		SharedVisitDataHolder.getInstance().notifyActionDone(visitid, ActionType.CUSTOMFORM);
	}

	public static void jsFunction_startShangPin(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {

		// One optional callback, as in startKehuLxr. Here the title travels inside a
		// ProductSelectParam under the "param" extra, not as a "title" extra.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, ProductViewActivity.class);

		ProductSelectParam mParam = new ProductSelectParam();
		mParam.title = AppConfig.currentApp.title;
		intent.putExtra("param", mParam);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 拜访计划
	public static void jsFunction_startVisitPlan(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {

		// One optional callback; opens VisitManagerActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, VisitManagerActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	public static void jsFunction_startNotesDetail(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Arguments are id, relative url and type as strings, plus an optional fourth callback.
		// The first three are read unconditionally, so at least three must be given.
		PushReceiver itemInfo = new PushReceiver();
		itemInfo.setId((String)args[0]);
		itemInfo.setUrl((String)args[1]);
		// The type string is converted with DisplayUtils.toInt, using 0 as the fallback value.
		itemInfo.setType(DisplayUtils.toInt((String)args[2],0));
		if (args.length == 4) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[3];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, NotesDetailActivity.class);
		intent.putExtra("noteitem", itemInfo);
		// The opened url is AppConfig.getServerUrl() followed directly by the relative url. No
		// separator is inserted, so args[1] must carry any leading slash the server base lacks.
		intent.putExtra("openurl", AppConfig.getServerUrl() + itemInfo.getUrl());
		intent.putExtra("fromList", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	public static void jsFunction_startNotes(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// One optional callback; opens NotesMainActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, NotesMainActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	public static void jsFunction_startVisitPlanManager(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Optional JSON string first, with a callback after it when two arguments arrive. It
		// defaults to "{}" so that a call without arguments still parses.
		String jsonStr = "{}";
		if (args.length == 1) {
			jsonStr = (String) args[0];
		}else if(args.length == 2) {
			jsonStr = (String) args[0];
			tempthisObj = thisObj;
			callbackFun = (Function) args[1];
		}

		Activity activity = AppContext.getCurrentActivity();
		// The logged-in user's id comes from LoginDataManager and is sent with the plan list
		// request.
		String userid = LoginDataManager.getInstance().getUserId(activity);
		// The default date is today, formatted as yyyy-MM-dd; a "date" key in the JSON replaces
		// it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		String date = sdf.format(new Date(System.currentTimeMillis()));
		JSONObject jjs = null;
		// Malformed JSON is only logged, and today's date stays in effect.
		try {
			jjs = new JSONObject(jsonStr);
			if (jjs.has("date")) {
				date = jjs.getString("date");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String title = "计划管理";
		// For a 10-character yyyy-MM-dd value, substring(5,7) is the month part and
		// substring(8,10) the day part, and they fill the month-and-day plan title. Any other
		// length keeps the generic plan-management title.
		if (date.length() == 10) {
			title = String.format("%s月%s日计划", date.substring(5, 7),
					date.substring(8, 10));
		}

		Intent intent = new Intent(activity, VisitPlanManagerActivity.class);
		// isSub is true here, while the senior and vehicle-sales plan managers below pass false.
		intent.putExtra("isSub", true);
		intent.putExtra("title", title);
		intent.putExtra("userId", userid);
		intent.putExtra("date", date);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	public static void jsFunction_startStore(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {

		// One optional callback; StoreInitActivity gets no title extra.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, StoreInitActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	public static void jsFunction_startSKU(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {

		// Here a callback is parked only when exactly two arguments arrive, and it is the first of
		// them. The this-object is stored first; a failing cast is ignored, so the screen still
		// opens. Unlike most launchers, no CLEAR_TOP flag and no title are set.
		if (args.length == 2) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[0];
			} catch (Exception e) {
			}
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, SKUInitActivity.class);

		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	public static void jsFunction_startXlsb(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {

		// One optional callback; opens SalesInitActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, SalesInitActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	public static void jsFunction_startXlsbDetail(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// args[0] is the sales number. With exactly two arguments the this-object is parked,
		// args[0] is also offered to callbackFun through a cast whose failure is ignored, and
		// args[1] becomes the menu id. Otherwise menuId stays empty.
		String salesNo = (String)args[0];
		String menuId = "";
		if (args.length == 2) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[0];
			} catch (Exception e) {
			}
			menuId = (String)args[1];
		}
		Activity activity = AppContext.getCurrentActivity();
		
		// menuId keys the logged-in user's menuMap. The matching AccountInfo's permission list
		// decides ADD (may create sales) and CONFIRM (may operate on sales), and both are written
		// to SalesPrefs. With no match, such as the empty menu id, the prefs keep whatever values
		// they held before.
		AccountInfo account = (AccountInfo) LoginDataManager.getInstance().menuMap.get(menuId);
		if (account != null) {
			if (account.permissions.contains("ADD")) {
				SalesPrefs.getInstance(activity).setCanCreateSales(true);
			} else {
				SalesPrefs.getInstance(activity).setCanCreateSales(false);
			}

			if (account.permissions.contains("CONFIRM")) {
				SalesPrefs.getInstance(activity).setCanOperateSales(true);
			} else {
				SalesPrefs.getInstance(activity).setCanOperateSales(false);
			}
		}
		// The shared product cart is switched to the SALES module before the detail screen opens,
		// so cart work done there counts toward sales.
		ProductCartManager.getInstance().setModule(ProductModule.SALES);
		Intent intent = new Intent(activity, SalesDetailActivity.class);
		intent.putExtra("salesNo", salesNo);
		// This path always marks the screen as coming from a push and as a confirmation view, and
		// passes the menu id along.
		intent.putExtra("isFromPush", true);
		intent.putExtra("isConfirmSales", true);
		intent.putExtra("menuId", menuId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	public static void jsFunction_startOrderDetail(Context ctx, Scriptable thisObj, Object[] args,
			Function funObj) {
		// args[0] is the order number. With exactly three arguments, args[1] is offered as the
		// callback (a failed cast is ignored) and args[2] is the menu id; with any other count,
		// menuId stays empty.
		String orderNo = (String)args[0];
		String menuId = "";
		if (args.length == 3) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[1];
			} catch (Exception e) {
			}
			menuId = (String)args[2];
		}
		Activity activity = AppContext.getCurrentActivity();


		// Same ADD and CONFIRM mapping as the sales detail, written to OrderPermission instead; a
		// missing menu entry leaves the previous flags in place.
		AccountInfo account = (AccountInfo) LoginDataManager.getInstance().menuMap.get(menuId);
		if (account != null) {
			if (account.permissions.contains("ADD")) {
				OrderPermission.getInstance(activity).setCanCreateOrder(true);
			} else {
				OrderPermission.getInstance(activity).setCanCreateOrder(false);
			}

			if (account.permissions.contains("CONFIRM")) {
				OrderPermission.getInstance(activity).setCanOperateOrder(true);
			} else {
				OrderPermission.getInstance(activity).setCanOperateOrder(false);
			}
		}
		// The cart is switched to the ORDER module before the order detail opens.
		ProductCartManager.getInstance().setModule(ProductModule.ORDER);
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("isFromPush", true);
		intent.putExtra("isConfirmOrder", true);
		intent.putExtra("menuId", menuId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	// 拜访记录
	public static void jsFunction_startVisitRecord(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {

		// One optional callback; opens VisitRecordActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, VisitRecordActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", AppConfig.currentApp.title);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 临时拜访
	public static void jsFunction_startVisitTemporary(
			Context ctx, Scriptable thisObj, Object[] args,
			Function funObj) {

		// One optional callback. The screen opened is the customer picker OfflineCmSelectActivity.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, OfflineCmSelectActivity.class);
		// The picker receives VisitPlanActivity's class name as targetClassName, the app title and
		// action "nothing", all serialized in a Bundle under "param".
		CustomerQueryParam mParam = new CustomerQueryParam();
		mParam.targetClassName = VisitPlanActivity.class.getName();
		mParam.title = AppConfig.currentApp.title;
		mParam.action ="nothing";
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("param", mParam);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 临时拜访
	public static void jsFunction_startCTemVisit(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {

		// One optional callback; opens the same customer picker as startVisitTemporary.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, OfflineCmSelectActivity.class);
		CustomerQueryParam mParam = new CustomerQueryParam();
		mParam.title = AppConfig.currentApp.title;
		// Unlike startVisitTemporary, the param names SeniorVisitProcessSelectActivity and sets
		// isSenior.
		mParam.targetClassName = SeniorVisitProcessSelectActivity.class.getName();
		mParam.action ="nothing";
		mParam.isSenior = true;
		Bundle bundle = new Bundle();
		bundle.putSerializable("param", mParam);

		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	// 启动自定义标签
	public static void jsFunction_startCustomerLabel(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
	}
	
	// 高级拜访计划
	public static void jsFunction_startCPlanVisit(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// One optional callback; opens SeniorVisitManagerActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, SeniorVisitManagerActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	// 高级拜访计划管理
	public static void jsFunction_startCPersonPlanManager(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// The date argument is passed through as given, with no format check; it is an empty
		// string when no argument arrives. A second argument parks a callback.
		String date = "";
		if (args.length == 1) {
			date = (String) args[0];
		}else if(args.length == 2){
			date = (String) args[0];
			tempthisObj = thisObj;
			callbackFun = (Function) args[1];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, SeniorVisitPlanManagerActivity.class);
		// isSub is false and no title extra is sent, unlike the visit plan manager above.
		intent.putExtra("isSub", false);
		intent.putExtra("date", date);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	// 高级拜访记录
	public static void jsFunction_startCVisitRecords(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// One optional callback; opens SeniorVisitRecordActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, SeniorVisitRecordActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", AppConfig.currentApp.title);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	// 客户管理
	public static void jsFunction_startCustomerManager(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Optional JSON string, plus a callback when two arguments arrive. The string is forwarded
		// untouched under "jsonStr" and is not parsed here.
		String jsonStr = "{}";
		if (args.length == 1) {
			jsonStr = (String) args[0];
		} else if (args.length == 2) {
			jsonStr = (String) args[0];
			tempthisObj = thisObj;
			callbackFun = (Function) args[1];
		}

		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, CustomerManagerActivity.class);
		intent.putExtra("jsonStr", jsonStr);
		intent.putExtra("title", AppConfig.currentApp.title);
		// Runtime 0 from AppManager supplies the session, and its _SESSION_LOC_MODE value is
		// forwarded.
		AppRuntime appRuntime = (AppRuntime) AppManager.getInstance()
						.getRuntime((short) 0);
		String loc_mode = (String) appRuntime.getSession().values.get("_SESSION_LOC_MODE");
		// A null or empty location mode is normalised to an empty string, so the loc_mode extra is
		// present on every launch.
		if (loc_mode != null && loc_mode.length() > 0) {
			intent.putExtra("loc_mode", loc_mode);
		} else {
			intent.putExtra("loc_mode", "");
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	// 通讯录
	public static void jsFunction_startDirectory(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// One optional callback; opens DirectoryActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, DirectoryActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	
	
	// 我的数据
	public static void jsFunction_startMyData(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// args[0] is the url, which CockpitMainActivity receives unchanged. With two or three
		// arguments, args[1] is the callback.
		String openurl = (String) args[0];
		String functionname = null;
		if (args.length == 2) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[1];
		}else if(args.length == 3){
			tempthisObj = thisObj;
			callbackFun = (Function) args[1];
			functionname = (String) args[2];
		}
		Activity activity = AppContext.getCurrentActivity();

		Intent intent = new Intent(activity, CockpitMainActivity.class);
		intent.putExtra("openurl", openurl);
		// Only a three-argument call supplies args[2] as the title; otherwise this title extra is
		// null.
		intent.putExtra("title", functionname);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 车销
	public static void jsFunction_startCX(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// Same two-argument callback pattern as startSKU: the first argument is the callback and a
		// failed cast is ignored. ChexiaoSalesManagerActivity gets the app title but no CLEAR_TOP
		// flag.
		if (args.length == 2) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[0];
			} catch (Exception e) {
			}
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, ChexiaoSalesManagerActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 车销计划管理
	public static void jsFunction_startCXPlanManager(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Same date-and-callback contract as startCPersonPlanManager, opening
		// ChexiaoSalesPlanManagerActivity with isSub false.
		String date = "";
		if (args.length == 1) {
			date = (String) args[0];
		}else if(args.length == 2){
			date = (String) args[0];
			tempthisObj = thisObj;
			callbackFun = (Function) args[1];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, ChexiaoSalesPlanManagerActivity.class);
		intent.putExtra("isSub", false);
		intent.putExtra("date", date);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 车销查询
	public static void jsFunction_startCXchaxun(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// Two-argument callback pattern as in startCX.
		if (args.length == 2) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[0];
			} catch (Exception e) {
			}
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, CXRecordsListXSActy.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		// The records list opens with isFromMenu, isShowCopy and isShowAdd all set to true.
		intent.putExtra("isFromMenu", true);
		intent.putExtra("isShowCopy", true);
		intent.putExtra("isShowAdd", true);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 车销回库
	public static void jsFunction_startCXhuiku(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// Two-argument callback pattern as in startCX; opens CXSaveHKListActy with the app title
		// and no CLEAR_TOP flag.
		if (args.length == 2) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[0];
			} catch (Exception e) {
			}
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, CXSaveHKListActy.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 车销库存
	public static void jsFunction_startCXkucun(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// Two-argument callback pattern as in startCX; opens CXKCActivity with the app title.
		if (args.length == 2) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[0];
			} catch (Exception e) {
			}
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, CXKCActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 车销收款
	public static void jsFunction_startCXshoukuan(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Two-argument callback pattern as in startCX; opens CXSaveSKActy with the app title.
		if (args.length == 2) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[0];
			} catch (Exception e) {
			}
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, CXSaveSKActy.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 车销提货
	public static void jsFunction_startCXtihuo(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// Two-argument callback pattern as in startCX; opens CXTHActivity with the app title.
		if (args.length == 2) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[0];
			} catch (Exception e) {
			}
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, CXTHActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 车销装车
	public static void jsFunction_startCXzhuangche(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Two-argument callback pattern as in startCX; opens CXSaveZCActivity with the app title.
		if (args.length == 2) {
			tempthisObj = thisObj;
			try {
				callbackFun = (Function) args[0];
			} catch (Exception e) {
			}
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, CXSaveZCActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 客户详情
	public static void jsFunction_startCustomerDetail(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// Takes one to three arguments: the customer id, then an optional callback, then an
		// optional edit switch. With no arguments the id stays empty and editing stays off.
		String cmId = "";
		boolean isEdit = false;
		if (args.length == 1) {
			cmId = (String) args[0];
		} else if (args.length == 2) {
			cmId = (String) args[0];
			tempthisObj = thisObj;
			callbackFun = (Function) args[1];
		} else if (args.length == 3) {
			cmId = (String) args[0];
			tempthisObj = thisObj;
			callbackFun = (Function) args[1];
			// ScriptRuntime.toString turns the script value into its JavaScript string form.
			// Boolean true and the string "true" both enable editing; any other value, such as
			// "1", leaves it off.
			isEdit = ScriptRuntime.toString(args[2]).equals("true");
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, CMCustomerDetailsActivity.class);
		intent.putExtra("cmId", cmId);
		// A HashMap holding tradeType "1" is sent under "jsonhashmap"; HashMap is Serializable, so
		// it travels as a serializable extra.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("tradeType", "1");
		intent.putExtra("jsonhashmap", map);
		intent.putExtra("isEdit", isEdit);
		intent.putExtra("isJsCall", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Only this launcher uses request code 59919 rather than 9999, so its result returns to
		// the launching activity under that code.
		activity.startActivityForResult(intent, 59919);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 订单
	public static void jsFunction_startOrder(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// One optional callback; opens OrderInitActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, OrderInitActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 退货
	public static void jsFunction_startReturnGoods(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// A document number is taken from args[0] only when exactly three arguments arrive;
		// otherwise it is empty. This launcher never parks a callback.
		String no = args.length == 3 ? (String) args[0] : "";
		Activity activity = AppContext.getCurrentActivity();
		// Permissions come from a fixed menu id in menuMap, and ADD, CONFIRM and CANCEL each set
		// one ReturnGoodsPrefs flag.
		AccountInfo account = (AccountInfo) LoginDataManager.getInstance().menuMap.get("5529442617403396934");
		if (account != null) {
			if (account.permissions.contains("ADD")) {
				ReturnGoodsPrefs.getInstance(activity).setCanCreateReturnGoods(true);
			} else {
				ReturnGoodsPrefs.getInstance(activity).setCanCreateReturnGoods(false);
			}

			if (account.permissions.contains("CONFIRM")) {
				ReturnGoodsPrefs.getInstance(activity).setCanConfirmReturnGoods(true);
			} else {
				ReturnGoodsPrefs.getInstance(activity).setCanConfirmReturnGoods(false);
			}

			if (account.permissions.contains("CANCEL")) {
				ReturnGoodsPrefs.getInstance(activity).setCanCancelReturnGoods(true);
			} else {
				ReturnGoodsPrefs.getInstance(activity).setCanCancelReturnGoods(false);
			}
		} else {
			// Unlike the sales and order paths, a missing menu entry resets all three flags to
			// false.
			ReturnGoodsPrefs.getInstance(activity).setCanCreateReturnGoods(false);
			ReturnGoodsPrefs.getInstance(activity).setCanConfirmReturnGoods(false);
			ReturnGoodsPrefs.getInstance(activity).setCanCancelReturnGoods(false);
		}
		// The cart is switched to the RETURN_GOODS module before the list opens.
		ProductCartManager.getInstance().setModule(ProductModule.RETURN_GOODS);
		Intent intent = new Intent(activity, CustomerReturnGoodsListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", AppConfig.currentApp.title);
		intent.putExtra("no", no);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 退货详情
	public static void jsFunction_startReturnGoodsDetail(Context ctx,
			Scriptable thisObj, Object[] args, Function funObj) {
		// The number is taken when exactly one argument is given. The permission refresh that
		// follows matches startReturnGoods, including the reset to false.
		String no = args.length == 1 ? (String) args[0] : "";
		Activity activity = AppContext.getCurrentActivity();
		AccountInfo account = (AccountInfo) LoginDataManager.getInstance().menuMap.get("5529442617403396934");
		if (account != null) {
			if (account.permissions.contains("ADD")) {
				ReturnGoodsPrefs.getInstance(activity).setCanCreateReturnGoods(true);
			} else {
				ReturnGoodsPrefs.getInstance(activity).setCanCreateReturnGoods(false);
			}

			if (account.permissions.contains("CONFIRM")) {
				ReturnGoodsPrefs.getInstance(activity).setCanConfirmReturnGoods(true);
			} else {
				ReturnGoodsPrefs.getInstance(activity).setCanConfirmReturnGoods(false);
			}

			if (account.permissions.contains("CANCEL")) {
				ReturnGoodsPrefs.getInstance(activity).setCanCancelReturnGoods(true);
			} else {
				ReturnGoodsPrefs.getInstance(activity).setCanCancelReturnGoods(false);
			}
		} else {
			ReturnGoodsPrefs.getInstance(activity).setCanCreateReturnGoods(false);
			ReturnGoodsPrefs.getInstance(activity).setCanConfirmReturnGoods(false);
			ReturnGoodsPrefs.getInstance(activity).setCanCancelReturnGoods(false);
		}
		ProductCartManager.getInstance().setModule(ProductModule.RETURN_GOODS);
		// The detail screen receives only the number, with no title extra.
		Intent intent = new Intent(activity, CustomerReturnGoodsDetailActy.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("no", no);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 轨迹
	public static void jsFunction_startTracker(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// One optional callback; opens TrackerMainActivity with the app title and type "all".
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, TrackerMainActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		intent.putExtra("type", "all");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 拍照
	public static void jsFunction_takePhotos(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// One optional callback; opens TakePhotosActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, TakePhotosActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 查看照片
	public static void jsFunction_viewPhotos(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// One optional callback; opens ViewPhotosActivity with the app title.
		if (args.length == 1) {
			tempthisObj = thisObj;
			callbackFun = (Function) args[0];
		}
		Activity activity = AppContext.getCurrentActivity();
		Intent intent = new Intent(activity, ViewPhotosActivity.class);
		intent.putExtra("title", AppConfig.currentApp.title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(intent, 9999);
		if (AppContext.hostActivity != null) {
			AppContext.hostActivity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	// 自定义H5页面,参数格式为: h5:appurl?key=value&key=value
	// appurl不以http://或https://开头时拼接服务器地址
	public static void jsFunction_startH5Page(Context ctx, Scriptable thisObj,
			Object[] args, Function funObj) {
		// Only a non-empty first argument starting with "h5:" does anything; otherwise the call
		// returns without opening a screen. No callback is parked here.
		String extendStr = (String) args[0];
		if (!TextUtils.isEmpty(extendStr)) {
			if (extendStr.startsWith("h5:")) {
				int length = "h5:".length();
				// The query is the text after the last '?'. Without any '?', lastIndexOf returns
				// -1, so the whole argument, prefix included, is scanned for pairs.
				String paramStr = extendStr.substring(
						extendStr.lastIndexOf("?") + 1, extendStr.length());
				Map<String, String> params = new HashMap<String, String>();
				// modelname=xxx&modelcode=xxx&tabname=xxx
				if (paramStr != null && paramStr.length() > 0) {
					String[] paramsArray = paramStr.split("&");
					if (paramsArray != null && paramsArray.length > 0) {
						for (String str : paramsArray) {
							// Each piece is split on '=' and needs at least two parts to be kept.
							// A bare flag, or "k=" whose empty tail split drops, is skipped, and
							// "k=v=w" keeps only v. A repeated key overwrites the earlier value.
							String[] strarray = str.split("=");
							if (strarray.length >= 2) {
								params.put(strarray[0], strarray[1]);
							}
						}
					}
				}
				Activity activity = AppContext.getCurrentActivity();
				Intent intent = new Intent(activity, WqCordovaActivity.class);// h5:appurl?modelname=xxx&modelcode=xxx&tabname=xxx
																		
				// appurl is everything after the prefix with its query still attached, so the
				// parameters reach the page in the url as well as in the extras.
				String appurl = extendStr.substring(length, extendStr.length());
				// A relative path gets the server base prepended, while an http or https url is
				// kept as is. Either way a t parameter holding the current time in milliseconds is
				// appended, after '&' when a query exists and '?' otherwise. For example,
				// "h5:app/list.html?tab=a" becomes the server base + "app/list.html?tab=a&t=" +
				// millis.
				if (!appurl.startsWith("http://")
						&& !appurl.startsWith("https://")) {
					if (appurl.contains("?")) {
						appurl = AppConfig.getServerUrl() + appurl + "&t="
								+ new Date().getTime();
					} else {
						appurl = AppConfig.getServerUrl() + appurl + "?t="
								+ new Date().getTime();
					}
				} else {
					if (appurl.contains("?")) {
						appurl = appurl + "&t=" + new Date().getTime();
					} else {
						appurl = appurl + "?t=" + new Date().getTime();
					}
				}
				intent.putExtra("url", appurl);
				// Each parsed pair is also added as a string extra named by its key.
				if (!params.isEmpty()) {
					// 参数传递
					Iterator<Map.Entry<String, String>> iter = params.entrySet()
							.iterator();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
								.next();
						intent.putExtra(entry.getKey(), entry.getValue());

					}
				}
				// Started with startActivity, so no result returns and no transition override is
				// applied.
				activity.startActivity(intent);
			}
		}

	}
}
