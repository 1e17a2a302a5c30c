/*
 * Handles taps on a visit function item of ChepuProcessSelectActivity. Once the arrival rule is
 * met, it opens the screen bound to that function and then reports the function through
 * VisitUtils.sendVisitRequest. Form functions (type "1") open CustomFormActivity for a result.
 * Other functions are matched by functionId against a fixed chain of ids, and each match launches
 * its own activity with customer and visit details read from the activity's fields. An id that
 * matches none falls back to opening the function's url, and one id is handed to the activity's
 * own openSummaryPage.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.chexiao.CXPeiSongQueRenListActivity;
import com.wellavan.lightapp.chexiao.DuiFuFeiYongActivity;
import com.wellavan.lightapp.chexiao.DuiFuHuoWuActivity;
import com.wellavan.lightapp.chexiao.JiangQuanDuiHuanActivity;
import com.wellavan.lightapp.chexiao.XiaoShouDanTianXieActivity;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderCartActivity;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.chepuxiaoshou.DMSCPCartActivity;
import com.wellavan.lightapp.dms.jianyidingdan.JianYiDingDanJingXiaoShangInitActivity;
import com.wellavan.lightapp.dms.kucunpandian.DMSPDActivity;
import com.wellavan.lightapp.dms.order.DMSOrderCartActivity;
import com.wellavan.lightapp.dms.store.KSFStoreActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.OrderCartActivity;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryOptions;
import com.wellavan.lightapp.returngoods.CustomerReturnTypeListActy;
import com.wellavan.lightapp.sales.SalesCartActivity;
import com.wellavan.lightapp.salesJP.SalesCartActivityJP;
import com.wellavan.lightapp.sku.SKUCartActivity;
import com.wellavan.lightapp.store.StoreCartActivity;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ItemTextView;
import com.wellavan.lightapp.visit.CustomFormActivity;
import com.wellavan.lightapp.visit.model.TextItem;
import com.wellavan.lightapp.visit.util.VisitUtils;

/**
 * Holds only the activity. Every value sent is read from the activity's fields at tap time, so a
 * change there, such as arrived or customerLocation, takes effect on the next tap.
 */
class ChepuItemActionListener implements ItemTextView.ItemClickListener {

	private final ChepuProcessSelectActivity activity;

	ChepuItemActionListener(ChepuProcessSelectActivity activity) {
		this.activity = activity;
	}

	public void onClick(Object object) {

		// The item payload must be a TextItem.VisitFunction; any other object throws
		// ClassCastException here.
		TextItem.VisitFunction visitFunc = (TextItem.VisitFunction) object;
		
		// Functions open only when arrival is not required or has already been recorded. Otherwise
		// the else branch shows the check-in toast, and no visit request is sent.
		if(!activity.arriveRequired || (activity.arriveRequired && activity.arrived)){
			// Type "1" forms are handled before any functionId match, so a form whose id equals
			// one of the ids below still opens as a form.
			if("1".equals(visitFunc.type)) { // 表单
					Intent intent = new Intent(activity, CustomFormActivity.class);
					
					intent.putExtra("funcname", visitFunc.funcName);
					intent.putExtra("funcid", visitFunc.functionId);
					intent.putExtra("visitid", activity.visitId);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("menuid", "6504718786671802276");
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("functionisOnce", visitFunc.isOnce);
					// isFinishLeave is true only when leaving is required and left is already
					// true. If leaving is not required it is false, whatever left holds.
					intent.putExtra("isFinishLeave", activity.leaveRequired?activity.left:false);
					intent.putExtra("functionisCopy", visitFunc.isCopy);
					intent.putExtra("executed", visitFunc.executed);
					// The result comes back to the activity under request code 222. This is the
					// only screen here started for a result.
					activity.startActivityForResult(intent, 222);
					activity.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				
			} else {
				// Each comparison puts the literal first, so a null functionId matches none of
				// them and reaches the url fallback. Every launch below passes isSeniorVisit true
				// and the visit id as seniorVisitId.
				if("7711344649232296981".equals(visitFunc.functionId)) {
					Intent intent = new Intent(activity,
							SalesCartActivityJP.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId",
							activity.customerId);
					intent.putExtra("cmName",
							activity.customerName);
					intent.putExtra("cmLocation",
							activity.customerLocation);
					intent.putExtra("seniorVisitId",
							activity.visitId);
					
					// Unlike the branches that follow, this launch sets no slide transition.
					activity.startActivity(intent);
				}else if ("5651917753593629938".equals(visitFunc.functionId)) {
					Intent intent = new Intent(activity,
							SalesCartActivity.class);

					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId",
							activity.customerId);
					intent.putExtra("cmName",
							activity.customerName);
					intent.putExtra("cmLocation",
							activity.customerLocation);
					intent.putExtra("seniorVisitId",
							activity.visitId);
					
					activity.startActivity(intent);
					activity.overridePendingTransition(
							R.anim.slide_right_in, R.anim.slide_left_out);

				}else if ("7931525796134757899".equals(visitFunc.functionId)) {
					Intent intent = new Intent(activity,
							StoreCartActivity.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId",
							activity.customerId);
					intent.putExtra("cmName",
							activity.customerName);
					intent.putExtra("cmLocation",
							activity.customerLocation);
					intent.putExtra("seniorVisitId",
							activity.visitId);
					activity.startActivity(intent);
					activity.overridePendingTransition(
							R.anim.slide_right_in, R.anim.slide_left_out);
				}else if ("5941659305842113669".equals(visitFunc.functionId)) {
					Intent intent = new Intent(activity,
							KSFStoreActivity.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId",
							activity.customerId);
					intent.putExtra("cmName",
							activity.customerName);
					intent.putExtra("cmLocation",
							activity.customerLocation);
					intent.putExtra("seniorVisitId",
							activity.visitId);

					// The store screen also takes a QueryOptions in the param extra. It is
					// editable and shows the cart, carries customerId in hint, and uses a filter
					// that shows price and stock without limiting the list to stocked items.
					QueryOptions param = new QueryOptions();
					param.sortOrder = ProductSelectManager.ProductPageType.DMS_STORE;
					param.editMode = true;
					param.showCart = true;
					param.hint = activity.customerId;
					param.selectedProducts.clear();
					// Spec support follows the global StoreCountHelper setting, not anything on
					// the visit function.
					param.specEnabled = StoreCountHelper.getInstance().isSpecEnabled();
					param.singleMode = false; // 铺货数是门店自有的库存，不按车上库存限数
					param.filter = new ProductQuery();
					param.filter.stockOnly = false;
					param.filter.showPrice = true;
					param.filter.showStock = true;
					param.fromVisit = true;
					intent.putExtra("param", param);
					activity.startActivity(intent);
					activity.overridePendingTransition(
							R.anim.slide_right_in, R.anim.slide_left_out);
				}else if ("8994189905950644464".equals(visitFunc.functionId)) {
					Intent intent = new Intent(activity,
							OrderCartActivity.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("cmLocation", activity.customerLocation);
					// customerInfo must be non-null here, because this branch and the next read
					// its approvalStatus.
					intent.putExtra("approval_status",
							activity.customerInfo.approvalStatus);
					intent.putExtra("seniorVisitId",
							activity.visitId);

					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}else if ("7290784955905200212".equals(visitFunc.functionId)) {//配送确认
					Intent intent = new Intent(activity,
							CXPeiSongQueRenListActivity.class);

					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("cmLocation", activity.customerLocation);
					intent.putExtra("approval_status",
							activity.customerInfo.approvalStatus);
					intent.putExtra("seniorVisitId",
							activity.visitId);

					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} else if("7611776945751896718".equals(visitFunc.functionId)){ // SKU订货
					
					// This branch and the next send no cmLocation.
					Intent intent = new Intent(activity,
							SKUCartActivity.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("seniorVisitId",
							activity.visitId);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} else if("7932715971894425057".equals(visitFunc.functionId)){ // 客户退货
				
					Intent intent = new Intent(activity,
							CustomerReturnTypeListActy.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("seniorVisitId", activity.visitId);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} else if("5155982235141314024".equals(visitFunc.functionId)){ // 销售单填写
				
					Intent intent = new Intent(activity,
					        XiaoShouDanTianXieActivity.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("approval_status", activity.customerAddress);
					intent.putExtra("seniorVisitId", activity.visitId);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} else if("4857976283965262191".equals(visitFunc.functionId)){ // 奖券兑换
				
					Intent intent = new Intent(activity,
					        JiangQuanDuiHuanActivity.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("seniorVisitId", activity.visitId);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				} else if("7188079555605922233".equals(visitFunc.functionId)){
					//车销《对付费用》
					Intent intent = new Intent(activity,
							DuiFuFeiYongActivity.class);
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("seniorVisitId", activity.visitId);
					
					// This screen takes the customer as a CustomerInfo object under cmInfo instead
					// of separate cmId and cmName extras. Only id, name and location are filled
					// in.
					CustomerInfo customer = new CustomerInfo();
					customer.id = activity.customerId;
					customer.name = activity.customerName;
					customer.location = activity.customerLocation;
					
					intent.putExtra("cmInfo", customer);
					// setFlags replaces any flags already on the intent. With
					// FLAG_ACTIVITY_CLEAR_TOP, if the target is already running in the task, the
					// activities above it are closed.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				} else if("6806129005382992122".equals(visitFunc.functionId)){
					//车销《对付货物》
					Intent intent = new Intent(activity,
							DuiFuHuoWuActivity.class);
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("seniorVisitId", activity.visitId);
					
					CustomerInfo customer = new CustomerInfo();
					customer.id = activity.customerId;
					customer.name = activity.customerName;
					customer.location = activity.customerLocation;
					
					intent.putExtra("cmInfo", customer);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				} else if ("5108228268910100499".equals(visitFunc.functionId)) {
					//采购订单
					Intent intent = null;				
					// needSuggest() picks JianYiDingDanJingXiaoShangInitActivity; otherwise
					// DMSCGOrderCartActivity is used. Both receive the same extras below,
					// including isToProductSelect.
					if(PurchaseConfig.getInstance().needSuggest()) {
						intent = new Intent(activity,
								JianYiDingDanJingXiaoShangInitActivity.class);
					} else {
						intent = new Intent(activity,
								DMSCGOrderCartActivity.class);
					}
					intent.putExtra("isToProductSelect", true);
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("seniorVisitId", activity.visitId);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("cmLocation", activity.customerLocation);
					// tradeType carries customerCode here and in the DMS branches that follow,
					// each with its own fixed menuId and the function name as title.
					intent.putExtra("tradeType", activity.customerCode);
					intent.putExtra("menuId", "7180203345114767413");
					intent.putExtra("title", visitFunc.funcName);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}  else if ("6515027408252423269".equals(visitFunc.functionId)) {
					Intent intent = new Intent(activity,
							DMSOrderCartActivity.class);
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("seniorVisitId", activity.visitId);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("cmLocation", activity.customerLocation);
					intent.putExtra("tradeType", activity.customerCode);
					intent.putExtra("menuId", "6908419048490242210");
					intent.putExtra("title", visitFunc.funcName);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				} else if ("8556345225149226337".equals(visitFunc.functionId)) {
					//库存盘点
					Intent intent = new Intent(activity,
							DMSPDActivity.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("seniorVisitId", activity.visitId);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("cmLocation", activity.customerLocation);
					intent.putExtra("tradeType", activity.customerCode);
					intent.putExtra("menuId", "5038286602766456668");
					intent.putExtra("title", visitFunc.funcName);
					// Only this screen also gets toSelectProduct set to true.
					intent.putExtra("toSelectProduct", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				}  else if ("8730482378209127146".equals(visitFunc.functionId)) {
					//车铺销售
					Intent intent = new Intent(activity,
							DMSCPCartActivity.class);
					
					intent.putExtra("isSeniorVisit", true);
					intent.putExtra("seniorVisitId", activity.visitId);
					intent.putExtra("cmId", activity.customerId);
					intent.putExtra("cmName", activity.customerName);
					intent.putExtra("cmLocation", activity.customerLocation);
					intent.putExtra("tradeType", activity.customerCode);
					intent.putExtra("menuId", "7475256883247129188");
					intent.putExtra("title", visitFunc.funcName);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
				} else if("6210643643356947384".equals(visitFunc.functionId)) {
					// This id is handled by the activity itself through openSummaryPage, so no
					// intent is built here.
					activity.openSummaryPage(visitFunc);
				}else {
					
					// Fallback for ids not matched above: the function's url is opened through
					// LoginUtils.openVisitMenu.
					String url = visitFunc.url;
					// Placeholders are filled in only for urls containing "h5:". For example, with
					// customerId "42" and visitId "7", "h5:form?cm={cmId}&v={visitId}" becomes
					// "h5:form?cm=42&v=7". replaceAll reads its pattern as a regex, so the braces
					// are escaped.
					if(!TextUtils.isEmpty(url) && url.contains("h5:")){
						url = url.replaceAll("\\{cmId\\}", activity.customerId).replaceAll("\\{visitId\\}", activity.visitId).replaceAll("\\{functionId\\}", visitFunc.functionId);
					}
					// An empty or null url opens nothing, but the visit request below is still
					// sent.
					if(!TextUtils.isEmpty(url)){
						LoginUtils.openVisitMenu(url, activity);
					}
					
				}
			}
			
			// Reached after every branch above once the arrival check passes, including forms and
			// the empty-url case, so each permitted tap reports its function id.
			VisitUtils.sendVisitRequest(activity, visitFunc.functionId);
		} else {
			// A blocked tap only shows the check-in tip; nothing is started or reported.
			CustomToast.showToast(activity, activity.getString(R.string.chepu_str_checkin_tips), Toast.LENGTH_SHORT);
		}
		
	}

}
