/*
 * Opens the screen that matches a tapped dynamic-record comment. A non-empty menuCode goes
 * straight to LoginUtils.openVisitMenu; otherwise typeId is matched against fixed ids. Most ids
 * open a detail activity with the extras it reads, usually through startActivityForResult with
 * request code 9999 and a slide-in transition. Web content opens through WqCordovaActivity
 * instead, and an id that matches no branch does nothing.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.chexiao.XiaoShouDanDetailActy;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderDetailActivity;
import com.wellavan.lightapp.kehu.model.DynamicRecord;
import com.wellavan.lightapp.order.OrderDetailActivity;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsDetailActy;
import com.wellavan.lightapp.sales.SalesDetailActivity;
import com.wellavan.lightapp.sku.SKUDetailActivity;
import com.wellavan.lightapp.store.StoreDetailActivity;
import com.wellavan.lightapp.visit.SeniorVisitRecordDetailActivity;

import java.util.Date;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

class PushMessageClickListener implements View.OnClickListener
{
    final DynamicListFragment fragment;
    final DynamicRecord.Comment item;
    
    PushMessageClickListener(DynamicListFragment fragment, DynamicRecord.Comment item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // orderNo is the key for the order, sales and store screens; the other screens take
        // item.id.
        String refId = item.id;
        String orderNo = item.orderNo;
        Log.d("onClick:--------->", refId);
        // menuCode takes precedence over typeId, so a comment carrying both never reaches the
        // typeId branches.
        if (!TextUtils.isEmpty(item.menuCode)) {
            LoginUtils.openVisitMenu(item.menuCode, fragment.getActivity());
        } else {
            // Either id opens OrderDetailActivity by order number, marked as coming from a push,
            // with an empty menuId.
            if ("4795907254356105227".equals(item.typeId) 
                    || "51999999999999".equals(item.typeId)) {
                Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("isFromPush", true);
                intent.putExtra("menuId", "");
                // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task and
                // finishes the activities above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // All result-launching branches share request code 9999, so the caller cannot tell
                // from the code alone which screen returned.
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } else if ("9135754726437436112".equals(item.typeId)) {
                // This target is named by a class string and resolved only at start time; if no
                // such activity is declared, startActivityForResult throws
                // ActivityNotFoundException.
                Intent intent = new Intent().setClassName(fragment.getActivity(), "com.wellavan.lightapp.dms.order.DMSOrderDetailActivity");
                intent.putExtra("orderId", item.id);
                intent.putExtra("menuId", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } else if ("5787431429402975077".equals(item.typeId)) {
                // DMSCGOrderDetailActivity takes the record id as orderId, unlike the first
                // branch, which uses orderNo.
                Intent intent = new Intent(fragment.getActivity(), DMSCGOrderDetailActivity.class);
                intent.putExtra("orderId", item.id);
                intent.putExtra("menuId", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } else if ("8683969477919737409".equals(item.typeId)) {
                // The order number doubles as salesNo for the sales detail screen, again marked as
                // coming from a push.
                Intent intent = new Intent(fragment.getActivity(), SalesDetailActivity.class);
                intent.putExtra("salesNo", orderNo);
                intent.putExtra("isFromPush", true);
                intent.putExtra("menuId", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } else if ("6245005935079708191".equals(item.typeId)) {
                // The order number is passed as storeNo for the store detail screen.
                Intent intent = new Intent(fragment.getActivity(), StoreDetailActivity.class);
                intent.putExtra("storeNo", orderNo);
                intent.putExtra("menuId", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } else if ("5929149632189836369".equals(item.typeId)) {
                // This type opens no detail screen.
            } else if ("7452503564606001852".equals(item.typeId)) {
                // The visit record opens read-only: comments are shown but canComment is off,
                // editable and canViewCM are off, and canViewAll is on; no CLEAR_TOP flag is set
                // here.
                Intent intent = new Intent(fragment.getActivity(), SeniorVisitRecordDetailActivity.class);
                intent.putExtra("isFromPush", true);
                intent.putExtra("visitId", item.id);
                intent.putExtra("editable", false);
                intent.putExtra("canViewCM", false);
                intent.putExtra("showComment", true);
                intent.putExtra("canComment", false);
                intent.putExtra("canViewAll", true);
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            } else if ("4686900779384362971".equals(item.typeId)) {
                // SKUDetailActivity takes item.id as skuId and is told it comes from a push.
                Intent intent = new Intent(fragment.getActivity(), SKUDetailActivity.class);
                intent.putExtra("isFromPush", true);
                intent.putExtra("skuId", item.id);
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }else if("5529442617403396934".equals(item.typeId)){
                // This screen and the next receive only item.id under the key id, with no push
                // marker or menuId.
                Intent intent = new Intent(fragment.getActivity(), CustomerReturnGoodsDetailActy.class);
                intent.putExtra("id", item.id);
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }else if("4757945593495314399".equals(item.typeId)){
                Intent intent = new Intent(fragment.getActivity(), XiaoShouDanDetailActy.class);
                intent.putExtra("id", item.id);
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }else if("8814648989660336328".equals(item.typeId)){
                // The web branch uses plain startActivity, so no result comes back and no
                // transition is overridden.
                Intent intent = new Intent(fragment.getActivity(), WqCordovaActivity.class);
                // The path already opens the query with ?dataId=, so the timestamp joins with &t=.
                // Id 42 gives the base URL plus /app/cuxiao/h5/cuxiao_record.html?dataId=42&t= and
                // the current milliseconds, which then passes through addLanguageFormatForUrl. The
                // timestamp makes every opened URL differ.
                String url = "/app/cuxiao/h5/cuxiao_record.html?dataId=" + item.id;
                intent.putExtra("url", Util.addLanguageFormatForUrl(
                        GlobalSettings.getBaseUrl()
                                + url
                                + "&t=" + (new Date()).getTime()));
                // The title comes from the fragment's nameMap for this typeId; a missing or empty
                // entry falls back to the promotion_execution string.
                intent.putExtra("title", TextUtils.isEmpty(fragment.nameMap.get(item.typeId)) ? fragment.getString(R.string.promotion_execution) : fragment.nameMap.get(item.typeId));
                fragment.getActivity().startActivity(intent);
            }else if("51999999999999".equals(item.typeId)){
                Intent intent = new Intent(fragment.getActivity(), WqCordovaActivity.class);
                String url = "/app/std_mendian/order/h5/orderH5Edit.action?orderId=" + item.id;
                intent.putExtra("url", Util.addLanguageFormatForUrl(
                        GlobalSettings.getBaseUrl()
                                + url
                                + "&t=" + (new Date()).getTime()));
                intent.putExtra("title", TextUtils.isEmpty(fragment.nameMap.get(item.typeId)) ? fragment.getString(R.string.promotion_execution) : fragment.nameMap.get(item.typeId));
                fragment.getActivity().startActivity(intent);
            } else if ("9143307490487260927".equals(item.typeId)) {
                // The approval log opens by record id with showApproval set to false.
                Intent intent = new Intent(fragment.getActivity(), CMCustomerApprovalLogActy.class);
                intent.putExtra("id", item.id);
                intent.putExtra("showApproval", false);
                fragment.getActivity().startActivityForResult(intent, 9999);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        }
    }
}
