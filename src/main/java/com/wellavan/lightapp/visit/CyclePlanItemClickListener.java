/*
 * Opens a visit plan tapped in the cycle-plan list, but only when the activity is not in detail
 * mode. A plan whose visitStatus is "1" opens the senior visit record detail screen with request
 * code 205. Any other plan opens the visit process selection screen with request code 102, and
 * only when checkVisitLimit() returns false. Both paths first make sure the plan carries a usable
 * CustomerInfo, building one from the plan's own customer fields when needed.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.VisitPlan;

class CyclePlanItemClickListener implements AdapterView.OnItemClickListener {
  final CyclePlanActivity activity;

  CyclePlanItemClickListener(CyclePlanActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    if (!activity.isDetail) {
      // Header rows shift list positions, so the header count is subtracted to get the adapter
      // index. For example, with one header, position 3 maps to plan 2. A tap on a header gives a
      // negative index, which is ignored.
      int pos = position - activity.listView.getHeaderViewsCount();
      if (pos >= 0) {
        VisitPlan plan = activity.cyclePlanAdapter.getPlan(pos);

        if ("1".equals(plan.visitStatus)) {
          Intent intent = new Intent(((CyclePlanActivity)activity).mContext,
              SeniorVisitRecordDetailActivity.class);

          // A CustomerInfo that lacks any of id, name, tradeType or location is replaced whole,
          // not merged. The replacement is copied from the plan's flat customer fields, including
          // code and address.
          if (plan.customerInfo == null || plan.customerInfo.id == null || plan.customerInfo.name == null
              || plan.customerInfo.tradeType == null || plan.customerInfo.location == null) {
            CustomerInfo cmInfo = new CustomerInfo();
            cmInfo.id = plan.customerId;
            cmInfo.name = plan.customerName;
            cmInfo.code = plan.customerCode;
            cmInfo.tradeType = plan.tradeType;
            cmInfo.location = plan.location;
            cmInfo.address = plan.customerAddress;

            plan.customerInfo = cmInfo;
          }

          intent.putExtra("isFromPush", true);
          intent.putExtra("visitId", plan.visitId);
          // editable is a string flag: only "1" gives true, and null or any other value gives
          // false.
          if ("1".equals(plan.editable)) {
            intent.putExtra("editable", true);
          } else {
            intent.putExtra("editable", false);
          }
          intent.putExtra("canViewCM", true);
          intent.putExtra("ischexiao", activity.isRevoke);
          activity.startActivityForResult(intent, 205);
        } else {
          // When checkVisitLimit returns true, no visit is started and no screen opens.
          if (!activity.checkVisitLimit()) {

            Intent intent = new Intent(((CyclePlanActivity)activity).mContext,
                SeniorVisitProcessSelectActivity.class);

            if (plan.customerInfo == null || plan.customerInfo.id == null || plan.customerInfo.name == null
                || plan.customerInfo.tradeType == null || plan.customerInfo.location == null) {
              CustomerInfo cmInfo = new CustomerInfo();
              cmInfo.id = plan.customerId;
              cmInfo.name = plan.customerName;
              cmInfo.code = plan.customerCode;
              cmInfo.tradeType = plan.tradeType;
              cmInfo.location = plan.location;
              cmInfo.address = plan.customerAddress;

              plan.customerInfo = cmInfo;
            }

            intent.putExtra("customerInfo", plan.customerInfo);
            intent.putExtra("ischexiao", activity.isRevoke);

            // With a visitId, the existing visit is resumed. The screen receives its status,
            // finish flag, visit type, and the logged-in user as visitor. Without a visitId, only
            // the customer info already added above is passed.
            if (!TextUtils.isEmpty(plan.visitId)) {
              intent.putExtra("visitId", plan.visitId);

              intent.putExtra("visitStatus", plan.visitStatus);
              intent.putExtra("isFinished", plan.isFinished);
              intent.putExtra("visitor",
                  LoginConfig.getInstance().getPersonUserId(activity));
              intent.putExtra("visitType", plan.visitType);
            } else {
              intent.putExtra("customerInfo", plan.customerInfo);
            }
            activity.startActivityForResult(intent, 102);
          }
        }
      }
    }
  }
}
