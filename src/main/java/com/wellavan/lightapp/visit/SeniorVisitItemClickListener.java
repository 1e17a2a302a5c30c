/*
 * Routes a tap on a visit function item to the screen that handles it, reading visit and customer
 * state from the owning SeniorVisitProcessSelectActivity at the moment of the tap. onClick first
 * applies the check-in gate and then picks a target. Form-type functions go to CustomFormActivity,
 * each fixed function id maps to one activity with a shared set of extras, and any other function
 * falls back to its url, opened through LoginUtils.openVisitMenu. Once the gate passes,
 * VisitUtils.sendVisitRequest is called with the function id after whichever branch ran; if the
 * gate fails, only a toast is shown.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.assetinspect.AssetInspectActivity;
import com.wellavan.lightapp.chexiao.CXPeiSongQueRenListActivity;
import com.wellavan.lightapp.chexiao.DuiFuFeiYongActivity;
import com.wellavan.lightapp.chexiao.DuiFuHuoWuActivity;
import com.wellavan.lightapp.chexiao.JiangQuanDuiHuanActivity;
import com.wellavan.lightapp.chexiao.XiaoShouDanTianXieActivity;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderCartActivity;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.chepuxiaoshou.DMSCPCartActivity;
import com.wellavan.lightapp.dms.jianyidingdan.JianYiDingDanFenXiaoInitActivity;
import com.wellavan.lightapp.dms.jianyidingdan.JianYiDingDanJingXiaoShangInitActivity;
import com.wellavan.lightapp.dms.kucunpandian.DMSPDActivity;
import com.wellavan.lightapp.dms.order.DMSOrderCartActivity;
import com.wellavan.lightapp.dms.store.KSFStoreActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.OrderCartActivity;
import com.wellavan.lightapp.product.ProductSelectManager.ProductPageType;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryOptions;
import com.wellavan.lightapp.promotion.SalePromotionActivity;
import com.wellavan.lightapp.returngoods.CustomerReturnTypeListActy;
import com.wellavan.lightapp.sales.SalesCartActivity;
import com.wellavan.lightapp.salesJP.SalesCartActivityJP;
import com.wellavan.lightapp.scan.ScanSearchActivity;
import com.wellavan.lightapp.sku.SKUCartActivity;
import com.wellavan.lightapp.store.StoreCartActivity;
import com.wellavan.lightapp.syorder.SyOrderCartActivity;
import com.wellavan.lightapp.terminalcheck.CheckProcessActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ItemTextView;
import com.wellavan.lightapp.visit.model.TextItem.VisitFunction;
import com.wellavan.lightapp.visit.util.VisitUtils;

/**
 * Click handler for the function items of the visit process screen; it keeps no state of its own
 * and reads every value it forwards from the host activity on each click.
 */
class SeniorVisitItemClickListener implements ItemTextView.ItemClickListener {

	/**
	 * Host screen that supplies the visit id, customer id, name, code and location, the arrive and
	 * leave flags, isCancel, tradeType, formCache and customerInfo, and that starts every target
	 * activity. Because these are read at click time, changes the host makes after construction
	 * are seen by later clicks.
	 */
	final SeniorVisitProcessSelectActivity activity;

	/**
	 * Package-private, so only code in the visit package can create the listener, normally with
	 * the screen it serves.
	 */
	SeniorVisitItemClickListener(SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(Object param) {
		// The item passes its VisitFunction as an untyped param, so a caller handing any other
		// object would make this cast throw ClassCastException.
		VisitFunction function = (VisitFunction) param;
		// functions open only after check-in, when check-in is required
		if ((activity.hasArrive && activity.arriveDone) || (!activity.hasArrive)) {
			// The type check runs before any id match, so a function of type "1" always opens the
			// custom form, even if its funcId equals one of the ids tested below.
			if ("1".equals(function.type)) {
				Intent intent = new Intent(activity, CustomFormActivity.class);
				intent.putExtra("funcname", function.funcName);
				intent.putExtra("funcid", function.funcId);
				intent.putExtra("visitid", activity.visitId);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmCode", activity.customerCode);
				intent.putExtra("cmLocation", activity.location);
				// The menu id sent to the form depends only on isCancel, so the same function can
				// get either of two menu ids.
				intent.putExtra("menuid", activity.isCancel ? "6348961129055486481" : "6236314140056018231");
				intent.putExtra("functionisOnce", function.isOnce);
				// Passes true only when the visit uses a leave step and that step is done; if
				// hasLeave is false this is false whatever leaveDone holds.
				intent.putExtra("isFinishLeave", activity.hasLeave && activity.leaveDone);
				intent.putExtra("functionisCopy", function.isCopy);
				intent.putExtra("executed", function.executed);
				// Started for a result with request code 222, so the outcome comes back to the
				// host activity under that code; CheckProcessActivity below uses the same code.
				activity.startActivityForResult(intent, 222);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("7711344649232296981".equals(function.funcId)) {
				// The sales cart branches pass isSeniorVisit together with seniorVisitId, giving
				// the target both a flag and the visit id; SKU, Sy order and return branches drop
				// cmLocation from the same set.
				Intent intent = new Intent(activity, SalesCartActivityJP.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
			} else if ("5651917753593629938".equals(function.funcId)) {
				Intent intent = new Intent(activity, SalesCartActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("7931525796134757899".equals(function.funcId)) {
				Intent intent = new Intent(activity, StoreCartActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("5941659305842113669".equals(function.funcId)) {
				Intent intent = new Intent(activity, KSFStoreActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("seniorVisitId", activity.visitId);
				// These query options configure the product picker that the store screen opens.
				// singleMode (the check against stock) is off: a store counts its own stock.
				QueryOptions queryOptions = new QueryOptions();
				queryOptions.sortOrder = ProductPageType.DMS_STORE;
				queryOptions.showImage = true;
				queryOptions.checkable = true;
				// The hint field carries the customer id here, not display text, so the product
				// picker gets the customer through the options object as well as through cmId.
				queryOptions.hint = activity.customerId;
				queryOptions.dataFilters.clear();
				queryOptions.singleMode = false; // 铺货数是门店自有的库存，不按车上库存限数
				queryOptions.filter = new ProductQuery();
				queryOptions.filter.stockOnly = false;
				queryOptions.filter.includeGift = true;
				queryOptions.filter.enableCache = true;// 走缓存
				queryOptions.multiSelect = true;
				// QueryOptions is stored under the key "param"; since it goes through
				// Intent.putExtra it has to be Serializable or Parcelable, and the target has to
				// read it back under the same key.
				intent.putExtra("param", queryOptions);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("8299822028864135746".equals(function.funcId)) { // 建议订单
				Intent intent = new Intent(activity, JianYiDingDanFenXiaoInitActivity.class);
				QueryOptions queryOptions = new QueryOptions();
				queryOptions.sortOrder = ProductPageType.DMS_STORE;
				queryOptions.showImage = true;
				queryOptions.checkable = true;
				// Unlike the store branch above, this picker turns search off, even though the
				// other options are set to the same values.
				queryOptions.enableSearch = false;
				queryOptions.hint = activity.customerId;
				queryOptions.dataFilters.clear();
				queryOptions.singleMode = false; // 门店盘点数同铺货，不按车上库存限数
				queryOptions.filter = new ProductQuery();
				queryOptions.filter.stockOnly = false;
				queryOptions.filter.includeGift = true;
				queryOptions.filter.enableCache = true;// 走缓存
				queryOptions.multiSelect = true;
				intent.putExtra("param", queryOptions);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("8994189905950644464".equals(function.funcId)) {
				Intent intent = new Intent(activity, OrderCartActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				// Reads approvalStatus through activity.customerInfo, so this branch, and the two
				// others that forward approval_status, expect the host to have loaded customerInfo
				// before the click.
				intent.putExtra("approval_status", activity.customerInfo.approvalStatus);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("7290784955905200212".equals(function.funcId)) {
				Intent intent = new Intent(activity, CXPeiSongQueRenListActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("approval_status", activity.customerInfo.approvalStatus);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("7611776945751896718".equals(function.funcId)) {
				Intent intent = new Intent(activity, SKUCartActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("4864489822393554046".equals(function.funcId)) {
				Intent intent = new Intent(activity, SyOrderCartActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("7932715971894425057".equals(function.funcId)) {
				Intent intent = new Intent(activity, CustomerReturnTypeListActy.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}else if ("5155982235141314024".equals(function.funcId)) { // 销售单填写
				// When isCancel is false nothing opens for this function, yet the flow still falls
				// through to sendVisitRequest after the if chain.
				if (activity.isCancel) {
					Intent intent = new Intent(activity, XiaoShouDanTianXieActivity.class);
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("approval_status", activity.customerInfo.approvalStatus);
					intent.putExtra("seniorVisitId", activity.visitId);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			} else if ("4857976283965262191".equals(function.funcId)) { // 奖券兑换单
				Intent intent = new Intent(activity, JiangQuanDuiHuanActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("seniorVisitId", activity.visitId);
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("6210643643356947384".equals(function.funcId)) {
				// The summary function opens no activity here; the host's goToSummary receives the
				// whole VisitFunction and decides what to show.
				activity.goToSummary(function);
			} else if ("8442483074422272451".equals(function.funcId)) {
				Intent intent = new Intent(activity, SalePromotionActivity.class);
				intent.putExtra("funcname", function.funcName);
				intent.putExtra("funcid", function.funcId);
				intent.putExtra("visitid", activity.visitId);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("functionisOnce", function.isOnce);
				intent.putExtra("isFinishLeave", activity.hasLeave && activity.leaveDone);
				intent.putExtra("functionIsMust", function.isMust);
				intent.putExtra("isCache", activity.formCache);
				// FLAG_ACTIVITY_CLEAR_TOP means that if a SalePromotionActivity is already in the
				// task, the activities above it are finished and that instance handles the intent
				// instead of a new one stacking on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else if ("7475357552256424114".equals(function.funcId)) {
				Intent intent = new Intent(activity, AssetInspectActivity.class);
				intent.putExtra("funcname", function.funcName);
				intent.putExtra("funcid", function.funcId);
				intent.putExtra("visitid", activity.visitId);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("functionisOnce", function.isOnce);
				intent.putExtra("isFinishLeave", activity.hasLeave && activity.leaveDone);
				intent.putExtra("isCache", activity.formCache);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else if ("7141876650369020716".equals(function.funcId)) { // 扫码查询
				Intent intent = new Intent(activity, ScanSearchActivity.class);
				intent.putExtra("title", function.funcName);
				intent.putExtra("visitid", activity.visitId);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmCode", activity.customerCode);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("isSeniorVisit",true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Starts without overridePendingTransition, as do the other CLEAR_TOP branches, so
				// the system default transition applies.
				activity.startActivity(intent);
			} else if ("6005039010798388218".equals(function.funcId)) {
				Intent intent = new Intent(activity, CheckProcessActivity.class);
				intent.putExtra("funcname", function.funcName);
				intent.putExtra("funcid", function.funcId);
				intent.putExtra("visitid", activity.visitId);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("isCache", activity.formCache);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("isFinishLeave", activity.hasLeave && activity.leaveDone);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Shares request code 222 with the custom form, so the host cannot tell the two
				// results apart by request code alone.
				activity.startActivityForResult(intent, 222);
			} else if ("7188079555605922233".equals(function.funcId)) { // 费用对付
				Intent intent = new Intent(activity, DuiFuFeiYongActivity.class);
				intent.putExtra("isSeniorVisit",true);
				intent.putExtra("seniorVisitId",activity.visitId);
				// The target receives a CustomerInfo built from only the id, name and location;
				// every other field keeps whatever default CustomerInfo gives it.
				CustomerInfo customerInfo = new CustomerInfo();
				customerInfo.id = activity.customerId;
				customerInfo.name = activity.customerName;
				customerInfo.location = activity.location;
				intent.putExtra("cmInfo", customerInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else if ("6806129005382992122".equals(function.funcId)) { // 货物对付
				// Like the sales form branch above, this target opens only when isCancel is true;
				// otherwise only the visit request below runs.
				if(activity.isCancel) {
					Intent intent = new Intent(activity, DuiFuHuoWuActivity.class);
					intent.putExtra("isSeniorVisit",true);
					intent.putExtra("seniorVisitId",activity.visitId);
					CustomerInfo customerInfo = new CustomerInfo();
					customerInfo.id = activity.customerId;
					customerInfo.name = activity.customerName;
					customerInfo.location = activity.location;
					intent.putExtra("cmInfo", customerInfo);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}
			} else if ("5108228268910100499".equals(function.funcId)) {

				// PurchaseConfig's singleton picks the target class at click time: if
				// needSuggest() is true the suggestion init screen opens, otherwise the purchase
				// order cart opens directly, with the same extras either way.
				Intent intent = new Intent(activity, PurchaseConfig
								.getInstance().needSuggest() ? JianYiDingDanJingXiaoShangInitActivity.class : DMSCGOrderCartActivity.class);
				intent.putExtra("isToProductSelect", true);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("seniorVisitId", activity.visitId);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("tradeType", activity.tradeType);
				// Each DMS branch sends its own fixed menuId literal; the receiving screen reads
				// it under the key "menuId", with a capital I, unlike the "menuid" key the custom
				// form gets.
				intent.putExtra("menuId", "7180203345114767413");
				intent.putExtra("title", function.funcName);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else if ("6515027408252423269".equals(function.funcId)) {

				Intent intent = new Intent(activity, DMSOrderCartActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("seniorVisitId", activity.visitId);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("tradeType", activity.tradeType);
				intent.putExtra("menuId", "6908419048490242210");
				intent.putExtra("title", function.funcName);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else if ("8556345225149226337".equals(function.funcId)) { // DMS库存盘点
				Intent intent = new Intent(activity, DMSPDActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("seniorVisitId", activity.visitId);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("tradeType", activity.tradeType);
				intent.putExtra("menuId", "5038286602766456668");
				intent.putExtra("title", function.funcName);
				// Only the stock-count branch adds toSelectProduct, while the purchase branch
				// above uses the different key isToProductSelect.
				intent.putExtra("toSelectProduct", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else if ("8730482378209127146".equals(function.funcId)) {
				Intent intent = new Intent(activity, DMSCPCartActivity.class);
				intent.putExtra("isSeniorVisit", true);
				intent.putExtra("seniorVisitId", activity.visitId);
				intent.putExtra("cmId", activity.customerId);
				intent.putExtra("cmName", activity.customerName);
				intent.putExtra("cmLocation", activity.location);
				intent.putExtra("tradeType", activity.tradeType);
				intent.putExtra("menuId", "7475256883247129188");
				intent.putExtra("title", function.funcName);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else {
				// Fallback for any function that matches none of the ids above: the function's own
				// url decides where to go.
				String url = function.url;
				// Placeholders are filled only in urls containing "h5:". For example
				// "h5:page?c={cmId}&v={visitId}&f={functionId}" with customer "42", visit "9" and
				// function "7" becomes "h5:page?c=42&v=9&f=7"; urls without "h5:" are passed on
				// unchanged.
				if (!TextUtils.isEmpty(url) && url.contains("h5:")) {
					url = url.replaceAll("\\{cmId\\}", activity.customerId).replaceAll("\\{visitId\\}", activity.visitId).replaceAll("\\{functionId\\}",
							function.funcId);
				}
				// A null or empty url opens nothing, but the visit request below is still sent for
				// the function.
				if (!TextUtils.isEmpty(url)) {
					LoginUtils.openVisitMenu(url, activity);
				}
			}
			// Runs for every function that passes the gate, after whichever branch ran, including
			// the branches that open nothing because isCancel is false or the url is empty.
			VisitUtils.sendVisitRequest(activity, function.funcId);
		} else {
			// Reached only when hasArrive is true and arriveDone is false, e.g. a visit that needs
			// check-in but has not done it yet; with hasArrive false the functions always open
			// whatever arriveDone holds.
			CustomToast.showToast(activity, activity.getString(R.string.visit_check_in_tip), Toast.LENGTH_SHORT);
		}
	}
}
