/*
 * Dispatches clicks on the visit process page by view id, reading and changing the activity's
 * shared fields and views. Arrive and leave clicks disable their button: arrive starts locating at
 * once, leave only after its dialog is confirmed, and action names the step. The leave dialogs'
 * listeners or the popup's cancel button, which reads action, re-enable the button. Other ids open
 * the missed-visit, memo, settings or detail pages, swap the location and help popups, and zoom
 * the map.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ItemTextView;
import com.wellavan.lightapp.visit.model.TextItem;

//click handler of the visit process select page
class VisitProcessClickListener implements View.OnClickListener {
	final SeniorVisitProcessSelectActivity activity;
	VisitProcessClickListener(final SeniorVisitProcessSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
	      case R.id.visit_topbar_img_left:
	    	  //go back
	    	  activity.exitPage();
	    	  break;
	      case R.id.visit_topbar_tv_right:
	    	  //go to visit missed page
	  		  Intent intent = new Intent(activity, SeniorVisitMissedActivity.class);
              // Extras for the missed-visit page: routeId is added only when non-empty and
              // flowSetId only when a flow is set. The result returns under request code 208.
              intent.putExtra("cmId", activity.customerId);
              if (!TextUtils.isEmpty(activity.routeId)) {
            	  intent.putExtra("routeId", activity.routeId);
              }
              intent.putExtra("isNeedPosition", activity.needPosition);
              intent.putExtra("cutomer_name", activity.customerName);
              intent.putExtra("cutomer_code", activity.customerCode);
              intent.putExtra("tradeType", activity.tradeType);
              intent.putExtra("visitId", activity.visitId);
              intent.putExtra("cm", activity.customerInfo);
              intent.putExtra("ischexiao", activity.isCancel);
              if (activity.visitFlow != null) {
            	  intent.putExtra("flowSetId", activity.visitFlow.id);
              }
              activity.startActivityForResult(intent, 208);
              activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	    	  break;
	      // Logs an analytics event, then opens the memo list for this customer.
	      case R.id.visit_topbar_tv_right_second:
	    	  //go to visit memo list page
	    	  MobclickAgent.onEvent(activity.mContext, "seniorvisit_memo");
              Intent gotoMemoListIntent = new Intent(activity, VisitMemoListActy.class);
              gotoMemoListIntent.putExtra("customerId", activity.customerId);
              activity.startActivity(gotoMemoListIntent);
	    	  break;
	      // The arrive button stays disabled while locating; the popup's cancel button re-enables
	      // it when action is "arrive".
	      case R.id.visit_mission_arrive:
	    	  //arrive button click handler
	    	  activity.arriveButton.setEnabled(false);
			  activity.showProgressDialog("");
			  activity.startLocating();
			  activity.action = "arrive";
	    	  break;
	      case R.id.visit_mission_leave:
	    	  //leave button click handler
	    	  activity.leaveButton.setEnabled(false);
	    	  //look for an item that still has to be handled before leaving
	    	  int childCount = activity.missionItemContainer.getChildCount();
	    	  // allFilled ends true only if no non-null row has content while not exempt. Example:
	    	  // rows (content, exempt) and (content, not exempt) give false. Every child must be
	    	  // an ItemTextView or the cast throws.
	    	  boolean allFilled = true;
	    	  for (int i = 0; i < childCount; i++) {
	    		  ItemTextView item = (ItemTextView)activity.missionItemContainer.getChildAt(i);
	    		  if (item != null && item.hasContent() && !item.exempt) {
	    			  allFilled = false;
	    			  break;
	    		  }
	    	  }
			  // Three outcomes: the plain leave confirmation, a leave-with-tips dialog naming the
			  // customer when allowLeave is set, or a warning that only closes. Each listener
			  // re-enables the leave button on the path that only dismisses.
			  if (allFilled) {
				  activity.dialog = new ConfirmDialog(activity, activity
							.getString(R.string.res_msg_tip), activity
							.getString(R.string.visit_str_leavehint),
					        ConfirmDialog.TYPE_DEFAULT, 
							new LeaveConfirmDialogListener(this));
					activity.dialog.show();
			  } else {
				  //check allow leave or not
				  if (activity.allowLeave) {
					  String leavedHint = String.format(activity.getString(R.string.left_tips), activity.customerName);
					  activity.dialog = new ConfirmDialog(activity, activity
								.getString(R.string.res_msg_tip), leavedHint,
								ConfirmDialog.TYPE_DEFAULT, 
								new LeaveWithTipsDialogListener(this));
					  activity.dialog.show();
				  } else {
					  //need check-in first
					  String leavedNotAllowedHint = activity.getString(R.string.left_check_in_tips);
					  activity.dialog = new ConfirmDialog(activity, activity
								.getString(R.string.res_msg_tip),
								leavedNotAllowedHint, ConfirmDialog.TYPE_WARNING,
								new LeaveCheckInDialogListener(this));
					  activity.dialog.show();
				  }
			  }
	    	  break;
	      case R.id.visit_mission_arrivedexplain:
	    	  //arrive explain button click handler
	    	  activity.showExplainPopup(view, true);
	    	  break;
	      case R.id.visit_mission_leavedexplain:
	    	  //leaved explain button click handler
	    	  activity.showExplainPopup(view, false);
	    	  break;
	      // The help popup replaces the location popup; wnlh_tv_ok below swaps them back.
	      case R.id.id_newkaoqin_loc_helper:
	    	  //help button click handler
	    	  activity.locationPopFrame.setVisibility(View.GONE);
	    	  activity.helpPopFrame.setVisibility(View.VISIBLE);
	    	  break;
	      case R.id.wnlh_tv_ok:
	    	  //help close button in popwindow click handler
	    	  activity.locationPopFrame.setVisibility(View.VISIBLE);
	    	  activity.helpPopFrame.setVisibility(View.GONE);
	    	  break;
	      // The address and distance texts are reset, and locating is stopped before it starts
	      // again, so a new fix is requested.
	      case R.id.id_newkaoqin_loc_refresh_new:
	    	  //re-location button click handler
	    	  activity.refreshIcon.setEnabled(false);
	    	  activity.addressText.setText(activity.getString(R.string.kaoqin_getting_location_info));
	    	  activity.distanceText.setText("");
	    	  activity.stopLocating();
	    	  activity.startLocating();
	    	  break;
	      // If the location settings screen cannot be opened, a fallback toast is shown instead;
	      // the screen uses request code 213.
	      case R.id.id_newkaoqin_hint_gpsopt:
	    	  //GPS settings button click handler
	    	  try {
					Intent gpsSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					activity.startActivityForResult(gpsSettingsIntent, 213);
					activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				} catch(Exception e) {
					CustomToast.showToast(activity, activity.getString(R.string.kaoqin_open_setting_fail_open_from_sys), Toast.LENGTH_SHORT);
				}
	    	  break;
	      // SDK levels above 10 open the general settings screen, levels 10 and below the wireless
	      // settings; both use request code 214.
	      case R.id.id_newkaoqin_hint_netopt:
	    	  //NET settings button click handler
	    	  if(Build.VERSION.SDK_INT > 10) {  
					activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 214);
				} else {  
					activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 214);
				}  
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	    	  break;
	      case R.id.id_newkaoqin_zoomin:
	    	  //zoom-in button click handler
	    	  float maxZoomLevel = activity.baiduMap.getMaxZoomLevel();
	      		float curZoomLevel = activity.baiduMap.getMapStatus().zoom;
	      		// Zooms in only below the maximum level and re-enables zoom-out; at the maximum,
	      		// e.g. current 21 with max 21, a toast is shown and zoom-in is disabled.
	      		if (curZoomLevel < maxZoomLevel) {
	      			MapStatusUpdate zoomInUpdate = MapStatusUpdateFactory.zoomIn();
	      			activity.baiduMap.animateMapStatus(zoomInUpdate);
	      			activity.zoomOutIcon.setEnabled(true);
	      		} else {
	      			CustomToast.showToast(activity, activity.getString(R.string.has_zoom_to_max), Toast.LENGTH_SHORT);
	      			activity.zoomInIcon.setEnabled(false);
	      		}
	    	  break;
	      case R.id.id_newkaoqin_zoomout:
	    	  //zoom-out button click handler
	    	  float minZoomLevel = activity.baiduMap.getMinZoomLevel();
	      		// curZoomLevel is the variable declared in the zoom-in case, shared through the
	      		// switch scope; zoom-out mirrors zoom-in against the minimum level.
	      		curZoomLevel = activity.baiduMap.getMapStatus().zoom;
	      		if (curZoomLevel > minZoomLevel) {
	      			MapStatusUpdate zoomOutUpdate = MapStatusUpdateFactory.zoomOut();
	      			activity.baiduMap.animateMapStatus(zoomOutUpdate);
	      			activity.zoomInIcon.setEnabled(true);
	      		} else {
	      			activity.zoomOutIcon.setEnabled(false);
	      			CustomToast.showToast(activity, activity.getString(R.string.has_zoom_to_min), Toast.LENGTH_SHORT);
	      		}
	    	  break;
	      // Cancelling hides the popup, re-enables whichever button action names and stops
	      // locating; any other action value leaves both buttons as they are.
	      case R.id.id_newkaoqin_daka_cancel:
	    	  //hide location part button click handler
	    	  activity.locationPopFrame.setVisibility(View.GONE);
			  if ("arrive".equals(activity.action)) {
				  activity.arriveButton.setEnabled(true);
			  } else if ("leave".equals(activity.action)) {
				  activity.leaveButton.setEnabled(true);
			  }
			  activity.stopLocating();
	    	  break;
	      case R.id.id_newkaoqin_daka_submit:
	    	  // Passes false, the same value used when the mark prompt is declined.
	    	  activity.locationPopFrame.setVisibility(View.GONE);
			  activity.submitByAction(false);
	    	  
	    	  break;
	      case R.id.id_newkaoqin_daka_addsubmit:
	    	  //go to remarks page button click handler
	    	  //popwindow hide part button coutinue to remarks page
	    	  activity.goToRemarks();
			  activity.locationPopFrame.setVisibility(View.GONE);
	    	  break;
	      case R.id.visit_mission_arrive_time:
	      case R.id.visit_mission_leaved_time:
	    	  //arrive time click listener
	    	  Intent execintent = new Intent(activity, SeniorVisitExecuteLocActivity.class);
				// Arrive and leave details are both packed whichever time was tapped; clickLeave
				// tells the target page which one was chosen.
				TextItem.VisitArriveLeaveInfo mapinfo = new TextItem.VisitArriveLeaveInfo();
				mapinfo.arriveAddress = activity.arriveAddress;
				mapinfo.arriveLlc = activity.arriveLlc;
				mapinfo.arriveLla = activity.arriveLla;
				mapinfo.arrivePosOffset = activity.arrivePosOffset;
				mapinfo.arriveRemarks = activity.arriveRemarks;
				mapinfo.arrivePicturePath = activity.arrivePicturePath;
				mapinfo.leaveAddress = activity.leaveAddress;
				mapinfo.leaveLlc = activity.leaveLlc;
				mapinfo.leaveLla = activity.leaveLla;
				mapinfo.leavePosOffset = activity.leavePosOffset;
				mapinfo.leaveRemarks = activity.leaveRemarks;
				mapinfo.leavePicturePath = activity.leavePicturePath;
				execintent.putExtra("mapinfo", mapinfo);
				if (view.getId() == R.id.visit_mission_leaved_time) {
					execintent.putExtra("clickLeave", true);
				} else {
					execintent.putExtra("clickLeave", false);
				}
				execintent.putExtra("cm_llc", activity.location);
				execintent.putExtra("cm_lla", activity.locationA);
				// The limit is truncated to int before being sent as text, e.g. 150.7 becomes
				// "150".
				execintent.putExtra("distanceLimit",
						String.valueOf((int)activity.distanceLimit));
				activity.startActivity(execintent);
				activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	    	  break;
	      
	    }
  }
}
