/*
 * Turns a location fix delivered to the process page into one outcome: a distance in the open
 * location popup, a prompt to mark the customer's position, a jump to remarks, map overlays with a
 * distance popup, or a direct submit. It works on shared fields of the activity reached through
 * the callback, storing the fix in locationInfo and the computed distance in lastDistance. A null
 * fix goes to the callback's failure path instead.
 */
package com.wellavan.lightapp.visit;

import android.text.TextUtils;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.visit.util.VisitUtils;

//location info callback in processing location part
class LocationResultRunnable implements Runnable {
	final SeniorVisitProcessSelectActivity.ProcessLocateCallback activityRef;
	final LocationInfo location;
	LocationResultRunnable(final SeniorVisitProcessSelectActivity.ProcessLocateCallback activityRef, final LocationInfo location) {
		this.activityRef = activityRef;
		this.location = location;
	}
	@Override
	public void run() {
		if (this.location != null) {
			activityRef.activity.locationInfo = this.location;
			// With the popup already open, the distance is recomputed from the stored customer
			// coordinates and shown there; this branch parses both fields directly, so location
			// must hold two comma-separated numbers.
			if (activityRef.activity.locationPopFrame.getVisibility() == View.VISIBLE) {
				String[] cm_llcs = activityRef.activity.location.split(",");
				activityRef.activity.lastDistance = CoordUtil.distanceBetween(Double.parseDouble(cm_llcs[0]),
						Double.parseDouble(cm_llcs[1]), 1,
						activityRef.activity.locationInfo.getLatitude(), activityRef.activity.locationInfo.getLongitude(),
						1);
				activityRef.activity.showLocationResult(activityRef.activity.lastDistance);
			} else {
				// With no stored customer position, a position required and a trade type that may
				// mark, the user is asked whether to record the current fix;
				// MarkLocationDialogListener handles the answer.
				if (TextUtils.isEmpty(activityRef.activity.location) && 
						activityRef.activity.needPosition && VisitUtils.hasMarkPermission(activityRef.activity.tradeType)) {
					//确定标注该客户位置坐标吗?
					activityRef.activity.dialog = new ConfirmDialog(
							activityRef.activity, activityRef.activity.getString(R.string.res_msg_tip),
							activityRef.activity.getString(R.string.customer)+activityRef.activity.customerName+activityRef.activity.getString(R.string.mark_ask), 
							ConfirmDialog.TYPE_DEFAULT, new MarkLocationDialogListener(this));
					activityRef.activity.dialog.setPositiveButton(activityRef.activity.getString(R.string.yes));
					activityRef.activity.dialog.setNegativeButton(activityRef.activity.getString(R.string.no));
					activityRef.activity.dialog.show();
				} else {
					if (!TextUtils.isEmpty(activityRef.activity.location)) {
						if (activityRef.activity.location.contains(",")) {
							//标注的客户地址坐标，与上传的当前位置，如果都有值时，判断距离，取距离值
							String[] cm_llcs = activityRef.activity.location.split(",");
							// Fields that cannot be parsed fall back to 0.0 instead of throwing.
							double curLont = StringUtils.toDouble(cm_llcs[0], 0.0);
							double curLat = StringUtils.toDouble(cm_llcs[1], 0.0);
							activityRef.activity.lastDistance = CoordUtil.distanceBetween(curLont,
									curLat, 1,
									activityRef.activity.locationInfo.getLatitude(), activityRef.activity.locationInfo.getLongitude(),
									1);
							// Outside the limit with a position required. Example: distanceLimit
							// 500 and lastDistance 620 take this branch; photoSet "1" or "2" then
							// goes straight to remarks, otherwise the map overlays and popup are
							// shown.
							if (activityRef.activity.lastDistance > activityRef.activity.distanceLimit && activityRef.activity.needPosition) {
								if("1".equals(activityRef.activity.photoSet) || "2".equals(activityRef.activity.photoSet)){
									activityRef.activity.dismissProgressDialog();
									activityRef.activity.goToRemarks();
									return;
								}
								double[] llcs = CoordUtil.convertToBaidu(curLont, curLat, LocationInfo.LOC_TYPE_3);
								// Overlays are drawn only when both parsed values are positive, so
								// a 0.0 fallback skips them while the popup still opens.
								if (curLont > 0 && curLat > 0) {
									LatLng point = new LatLng(llcs[0], llcs[1]);
									BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.senior_visit_cmpoint);
									MarkerOptions marker = new MarkerOptions()
									    .position(point)
									    .icon(bd);
									activityRef.activity.baiduMap.addOverlay(marker);
									// The circle radius is the limit truncated to int, e.g. 500.9
									// gives 500; no circle is drawn for a limit of zero or less.
									if(activityRef.activity.distanceLimit>0){
										CircleOptions circleOverlay = new CircleOptions().fillColor(0x260046FF).center(point)
												.stroke(new Stroke(3, 0x66707BE0)).radius((int)activityRef.activity.distanceLimit);
										activityRef.activity.baiduMap.addOverlay(circleOverlay);
									}
								}
								activityRef.activity.showLocationResult(activityRef.activity.lastDistance);
							} else {
								// Within the limit, or no position required: photoSet "2" with a
								// required position leads to remarks, and every other case submits
								// with false.
								if(activityRef.activity.needPosition && "2".equals(activityRef.activity.photoSet)){
									//拍摄类型，直接跳到 remarks 页面
									activityRef.activity.dismissProgressDialog();
									activityRef.activity.goToRemarks();
								 }else{
									activityRef.activity.submitByAction(false);
								 }
							}
						} else {
							activityRef.activity.submitByAction(false);
						}
					} else {
						activityRef.activity.submitByAction(false);
					}
				}
			}
		} else {
			activityRef.onLocationFailed();
		}
	}
}
