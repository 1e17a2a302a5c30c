/*
 * Turns a punch into a string parameter map for the server and grades it by place and time.
 * submitPunch and submitSchedule lead to submitPunchDetailed, which reads times from an
 * AttendanceItem and sends a ScheduleClockSave. submit and submitPunchWithDefaults lead to
 * submitPunchWithStatus, which reads times from config.schedules and sends a
 * SaveAttendanceInfoRequest or a RegisterSaveRequest. Both builders fill user, location, cell,
 * device and SIM keys, call putTimeStatus and putLocationOffset for the offset and status keys,
 * then start a RequestThread that reports to the caller's Handler. checkPunchStatus grades a fix
 * on its own, using findNearestRange.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceConfig;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceItem;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceLog;
import com.wellavan.lightapp.kaoqin.request.RegisterSaveRequest;
import com.wellavan.lightapp.kaoqin.request.SaveAttendanceInfoRequest;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleClockSave;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PunchSubmitter {

	/**
	 * Holds the range of the latest submitPunchWithStatus call. Other methods take a range
	 * parameter whose name shadows this field.
	 */
	private AttendanceLog range;

	// 1、3、5为签到，2、4、6为签退
	private void fillRequestTime(HashMap<String, String> requestMap,int rgType,AttendanceConfig config){
		// The schedule index is (rgType - 1) / 2: odd types read signInTime and even types read
		// signOutTime, so 4 reads schedules.get(1).signOutTime. Any other type adds no rq_time.
		// The config must hold at least (rgType + 1) / 2 schedules, or get() throws.
		switch (rgType) {
		case 1:
			requestMap.put("rq_time", config.schedules.get(0).signInTime);
			break;
		case 2:
			requestMap.put("rq_time", config.schedules.get(0).signOutTime);
			break;
		case 3:
			requestMap.put("rq_time", config.schedules.get(1).signInTime);
			break;
		case 4:
			requestMap.put("rq_time", config.schedules.get(1).signOutTime);
			break;
		case 5:
			requestMap.put("rq_time", config.schedules.get(2).signInTime);
			break;
		case 6:
			requestMap.put("rq_time", config.schedules.get(2).signOutTime);
			break;
		default:
			break;
		}
	}
	/**
	 * 查找距当前坐标最近的考勤范围，距离写入distances[0]
	 * 返回范围索引，没有可用范围时返回-1
	 */
	protected int findNearestRange(double latitudeMy, double longitudeMy, int coderMy, ArrayList<AttendanceLog> ranges, double[] distances) {
		int position = -1;
		// A distance of -1 means nothing has been found yet. If no range qualifies, position stays
		// -1 and -1 is written to distances[0].
		double distance = -1;
		for (int i = 0; i < ranges.size(); i++) {
			AttendanceLog range = ranges.get(i);
			double tmpDistance = -1.0D;

			String p = range.latLng;
			// Only latLng values in "lat,lng" form are measured; a null value, one shorter than 3
			// chars, or one without a comma skips the range.
			if ((p != null) && (p.length() > 2) && (p.contains(","))) {
				String[] point = p.split(",");
				double lat = Double.parseDouble(point[0]);
				double lng = Double.parseDouble(point[1]);
				// Without a coordType the range's coordinates are handed to CoordUtil with coder
				// 3.
				int orgCoder = 3;
				if (range.coordType != null && range.coordType.length() > 0) {
					orgCoder = Integer.valueOf(range.coordType);
				}
				tmpDistance = CoordUtil.distanceBetween(latitudeMy, longitudeMy, coderMy, lat, lng, orgCoder);
				FileLog.writeErrorLog("距离偏差是："+tmpDistance);
				// A negative result from CoordUtil marks the range as unmeasurable, and it is
				// skipped.
				if (tmpDistance < 0) {
					continue;
				} else if (distance < 0) {
					// 初始化
					position = i;
					distance = tmpDistance;
				} else {
					// The strict comparison keeps the earlier index on ties: distances 120, 80, 80
					// give index 1.
					if (tmpDistance < distance) {
						position = i;
						distance = tmpDistance;
					}
				}
			}
		}
		distances[0] = distance;
		return position;
	}
	/**
	 * Sends empty picture, remarks and rgTime. With a location, rgTime becomes the fix time;
	 * without one it stays "", so putTimeStatus adds no time keys.
	 */
	void submitPunch(Context c, AttendanceLog range, int rgType, LocationInfo location,
			Handler handler, String latlng, String timekey, AttendanceItem currentItem,AttendanceConfig config) {
		
		submitPunchDetailed(c, range, rgType, location, handler, "", "",
				"", latlng, timekey, currentItem,config);
	}

	/**
	 * Builds the request for a scheduled item. The timekey goes out as rg_id, and latlng goes out
	 * as token when it is non-empty.
	 */
	void submitPunchDetailed(Context c, AttendanceLog range, int rgType,
			LocationInfo location, Handler handler, String picture, String remarks,
			String rgTime, String latlng, String timekey, AttendanceItem currentItem,AttendanceConfig config) {
		
		// The session token goes to the ScheduleClockSave constructor, not into the map.
		String sessionKey = LoginConfig.getInstance().getToken(c);
		String user_id = LoginConfig.getInstance().getPersonUserId(c);
		
		String locate_c = null;
		String locate_a = null;
		
		String cid = null;
		String mcc = null;
		String mnc = null;
		String lac = null;
		
		String province = null;
		String city = null;
		String area = null;
		String street = null;
		
		String currentScheduelId =  currentItem.scheduleId;
		
		String rqTime = "";
		boolean isSignIn = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rg_type", "" + rgType);
		params.put("rg_id", timekey);
		params.put("user_id", user_id+"");
		
		// Only the part before the first underscore is sent, so "42_1" becomes "42" and an id
		// without one is sent whole. currentItem and its scheduleId must be non-null.
		currentScheduelId = currentScheduelId.split("_")[0];
		params.put("schedule_id", currentScheduelId);
		params.put("schedule_name", currentItem.scheduleName);
		// Only types 1 and 2 set rq_time here, from the item's own times. Any other type leaves
		// rqTime empty, isSignIn true and no rq_time key.
		switch (rgType) {
		case 1:
			rqTime = currentItem.signInTime;
			isSignIn = true;
			params.put("rq_time", currentItem.signInTime);
			break;
		case 2:
			rqTime = currentItem.signOutTime;
			isSignIn = false;
			params.put("rq_time", currentItem.signOutTime);
			break;
		default:
			break;
		}
		// A location overrides the caller's rgTime with the fix time, and location_c is sent as
		// "lat,lng". Without a location, the caller's rgTime is kept.
		if (location != null) {
			rgTime = location.getLocTime();
			locate_c = "" + String.format("%s,%s", location.getLatitude(),
					location.getLongitude());
			locate_a = location.getAddress();
			params.put("location_c", locate_c);
			params.put("location_a", locate_a);
			params.put("locate_type", "1");
		} else {
			locate_c = "";
			locate_a = "";
			params.put("location_c", locate_c);
			params.put("location_a", locate_a);
			params.put("locate_type", "");
		}
		params.put("rg_time", rgTime);
		params.put("is_end_nextday", currentItem.isEndNextday);
		// Sign-in is graded against lateMinutes and sign-out against earlyMinutes. This must
		// follow the rgTime override so the fix time is graded.
		if (isSignIn) {
			putTimeStatus(params, rqTime, isSignIn, rgTime, config.lateMinutes, config.timeCheck);
		} else {
			putTimeStatus(params, rqTime, isSignIn, rgTime, config.earlyMinutes, config.timeCheck);
		}
		// With no range, lc_id is sent as an empty string.
		if (range != null) {
			params.put("lc_id", range.id);
		} else {
			params.put("lc_id", "");
		}
		// locate_lie carries the device's mock-location state.
		params.put("locate_lie", LocationUtils.getMockLocationState(c));
		// 范围偏差
		putLocationOffset(params, range, location);

		// 附件
		params.put("picture", picture);
		// 备注
		params.put("remarks", remarks);
		// 附件路径
		params.put("uploadDir", config.uploadDir);

		// A null CellInfo sends all five cell keys as "". A CellInfo with a negative cellId sends
		// none of them.
		CellInfo ci = CellLocator.getInstance().getCellInfo(c);
		if (ci != null) {
			if (ci.cellId >= 0) {// 检测是否获取到小区id
				cid = "" + ci.cellId;
				mcc = ci.countryCode;// 上传mobileCountryCode
				mnc = "" + ci.networkCode;// 上传mobileNetworkCode
				lac = "" + ci.areaCode;
				String radioType = ci.radioType;

				params.put("cellid", cid);
				params.put("mcc", mcc);
				params.put("mnc", mnc);
				params.put("lac", lac);
				params.put("radioType", radioType);
			}
		} else {
			params.put("cellid", "");
			params.put("mcc", "");
			params.put("mnc", "");
			params.put("lac", "");
			params.put("radioType", "");
		}
		// 系统版本、型号
		params.put("os", "Android " + Build.VERSION.RELEASE);
		params.put("phoneModel", GlobalSettings.getInstance().getModel());
		// 省、市、区街道信息
		if (location != null) {
			province = location.province;
			city = location.city;
			area =  location.district;
			street = location.street;
			params.put("province", province);
			params.put("city", city);
			params.put("area", area);
			params.put("street", street);
			String cityCode = location.cityCode;
			
			params.put("city_code", cityCode);
		}else {
			params.put("province", "");
			params.put("city", "");
			params.put("area", "");
			params.put("street", "");
			params.put("city_code", "");
		}
		// A null SIM serial is sent as "".
		String imsi = LoginUtils.getSimSerial(c); 
		
		params.put("imsi", imsi == null ? "" : imsi);

		// 有token时添加token进去
		if (!TextUtils.isEmpty(latlng)) {
			// The latlng argument is sent under the key token.
			params.put("token", latlng);
		}

		ScheduleClockSave request = null;
		// The sign-in or sign-out label is used only in the log line.
		String string = isSignIn ? c.getResources().getString(
				R.string.wq_newkaoqin_opt_qiandao) : c.getResources()
				.getString(R.string.wq_newkaoqin_opt_qiantui);
		FileLog.writeErrorLog(String.format(
				c.getResources().getString(R.string.kaoqin_submit_data), string));

		request = new ScheduleClockSave(sessionKey, params);

		// The request runs on a new RequestThread that is given the handler; this method returns
		// right after start and does not wait for it.
		RequestThread t = new RequestThread(handler, request);
		t.start();
	}

	
	
	/**
	 * Sends empty picture, remarks and rgTime. rgTime is then replaced by the fix time whenever a
	 * location is given.
	 */
	void submitPunchWithDefaults(Context c,AttendanceLog range, int rgType, AttendanceConfig config, LocationInfo location,
			Handler handler, boolean needConfig, String latlng, String rgId){
		submitPunchWithStatus(c, range, rgType, config, location, handler, "", "", "", needConfig, latlng, rgId);
	}
	
	void submitPunchWithStatus(Context c, AttendanceLog range, int rgType, AttendanceConfig config,
			LocationInfo location, Handler handler, String picture, String remarks, String rgTime,
			boolean needConfig, String latlng, String rgId) {
		// Kept in the field before any parameter is built.
		this.range = range;
		
		String rqTime = "";
		boolean isSignIn = true;
		
		// Types 1–6 pick a schedule time and direction in the same way as fillRequestTime. Any
		// other type leaves rqTime empty and counts as sign-in.
		switch (rgType) {
		case 1:
			rqTime = config.schedules.get(0).signInTime;
			isSignIn = true;
			break;
		case 2:
			rqTime = config.schedules.get(0).signOutTime;
			isSignIn = false;
			break;
		case 3:
			rqTime = config.schedules.get(1).signInTime;
			isSignIn = true;
			break;
		case 4:
			rqTime = config.schedules.get(1).signOutTime;
			isSignIn = false;
			break;
		case 5:
			rqTime = config.schedules.get(2).signInTime;
			isSignIn = true;
			break;
		case 6:
			rqTime = config.schedules.get(2).signOutTime;
			isSignIn = false;
			break;
		default:
			break;
		}
		String sessionKey = LoginConfig.getInstance().getToken(c);

		HashMap<String, String> params = new HashMap<String, String>();

		params.put("rg_type", "" + rgType);
		params.put("rg_id", rgId);
		// String concatenation turns a null user id into "null".
		params.put("user_id", "" + LoginConfig.getInstance().getPersonUserId(c));

		// 附件
		params.put("picture", picture);
		// 备注
		params.put("remarks", remarks);
		// 附件路径
		params.put("uploadDir", config.uploadDir);

		CellInfo ci =CellLocator.getInstance().getCellInfo(c);
		// A non-null CellInfo with a negative cellId adds no cell keys; a null one adds all five
		// as "".
		if (ci != null) {
			if (ci.cellId >= 0) {// 检测是否获取到小区id
				params.put("cellid", "" + ci.cellId);
				params.put("mcc", ci.countryCode);// 上传mobileCountryCode
				params.put("mnc", "" + ci.networkCode);// 上传mobileNetworkCode
				params.put("lac", "" + ci.areaCode);
				params.put("radioType", ci.radioType);
			}
		} else {
			params.put("cellid", "");
			params.put("mcc", "");
			params.put("mnc", "");
			params.put("lac", "");
			params.put("radioType", "");
		}

		// Starts as "" so city_code is still sent when there is no location.
		String cityCode = "";
		// 省、市、区街道信息
		if (location != null) {
			params.put("province", location.province);
			params.put("city", location.city);
			params.put("area",  location.district);
			params.put("street", location.street);
			 cityCode = location.cityCode;
			params.put("city_code", cityCode);
		} else {
			params.put("province", "");
			params.put("city", "");
			params.put("area", "");
			params.put("street", "");
			params.put("city_code", cityCode);
		}

		// 系统版本、型号
		params.put("os", "Android " + Build.VERSION.RELEASE);
		params.put("phoneModel", GlobalSettings.getInstance().getModel());

		// The fix time replaces rgTime here, before putTimeStatus reads it below.
		if (location != null) {
			rgTime = location.getLocTime();
			params.put("location_c", "" + String.format("%s,%s", location.getLatitude(), location.getLongitude()));
			params.put("location_a", location.getAddress());
			params.put("locate_type", "1");
		} else {
			params.put("location_c", "");
			params.put("location_a", "");
			params.put("locate_type", "");
		}
		params.put("rg_time", rgTime);
		
		params.put("locate_lie", LocationUtils.getMockLocationState(c));
		
		if (isSignIn) {
			putTimeStatus(params, rqTime, isSignIn, rgTime, config.lateMinutes, config.timeCheck);
		} else {
			putTimeStatus(params, rqTime, isSignIn, rgTime, config.earlyMinutes, config.timeCheck);
		}
		if (range != null) {
			params.put("lc_id", range.id);
		} else {
			params.put("lc_id", "");
		}

		// 有token时添加token进去
		if (!TextUtils.isEmpty(latlng)) {
			params.put("token", latlng);
		}

		// 范围偏差
		putLocationOffset(params, range, location);

		// This is the only place rq_time is set in this path, taken from the same schedule as
		// rqTime.
		fillRequestTime(params, rgType, config);
		
		String imsi = LoginUtils.getSimSerial(c); 
		params.put("imsi", imsi == null?"":imsi);
		
		// needConfig selects a SaveAttendanceInfoRequest, logged first. Otherwise an unlogged
		// RegisterSaveRequest is sent. Either runs on its own RequestThread that reports to the
		// handler.
		if (needConfig) {
			String string = isSignIn ? c.getResources().getString(R.string.wq_newkaoqin_opt_qiandao): c.getResources().getString(R.string.wq_newkaoqin_opt_qiantui);
			FileLog.writeErrorLog(String.format(c.getResources().getString(R.string.kaoqin_submit_data), string));
			SaveAttendanceInfoRequest saveRequest = new SaveAttendanceInfoRequest(sessionKey, params);
			RequestThread t = new RequestThread(handler, saveRequest);
			t.start();
		} else {
			RegisterSaveRequest request = new RegisterSaveRequest(sessionKey, params);
			RequestThread t = new RequestThread(handler, request);
			t.start();
		}

	}
	
	/**
	 * 设置打卡范围偏差
	 */
	protected void putLocationOffset(HashMap<String, String> params, AttendanceLog range, LocationInfo location){
		// A missing range or location, or a latLng not in "lat,lng" form, is sent as offset -1
		// with status 1.
		if (range == null || location == null || range.latLng == null || range.latLng.length() <= 2
				|| !range.latLng.contains(",")) {
			// 未设置范围 或范围位置代码有问题
			params.put("lc_offset", "-1");
			params.put("lc_status", "1");
		} else {
			double targetLat, targetLng = 0.0F;
			String lat_lng = range.latLng;		
			String latlng[] = lat_lng.split(",");
			
			targetLat = Double.parseDouble(latlng[0]);
			targetLng = Double.parseDouble(latlng[1]);
			// Coder 3 is the default as in findNearestRange; the device side uses the fix's
			// getLocType().
			int orgCoder = 3;
			if (range.coordType != null && range.coordType.length() > 0) {
				orgCoder = Integer.valueOf(range.coordType);
			}
			
			double offset = CoordUtil.distanceBetween(location.getLatitude(), location.getLongitude(),
					location.getLocType(),
					targetLat, targetLng, orgCoder);
		
			// An unmeasurable distance is sent the same way as a missing range.
			if (offset < 0) {
				params.put("lc_offset", "-1");
				params.put("lc_status", "1");
			} else if (!TextUtils.isEmpty(range.radius) && offset > Integer.valueOf(range.radius)
					.intValue()) {
				// Beyond the radius the real offset is still sent: radius "200" with an offset of
				// 250.3 sends lc_offset "250.3" and lc_status "1".
				params.put("lc_offset", "" + offset);
				params.put("lc_status", "1");
			} else {
				// An offset equal to the radius counts as inside, and an empty radius never fails
				// the check.
				params.put("lc_offset", "" + offset);
				params.put("lc_status", "0");
			}
		}
	}
	
	/**
	 * 设置接口的time_offset和time_status参数
	 * @param rqTime 规定打卡时间
	 * @param isAMStatus 是否签到
	 * @param rgTime 打卡时间
	 * @param str_late 允许偏差的分钟数
	 * @param time_swift 为"1"时校验时间
	 */
	protected void putTimeStatus(HashMap<String, String> parametersMap, String rqTime, boolean isAMStatus, String rgTime, String str_late, String time_swift) {
		
		// Tolerance in minutes, parsed with 0 given as the default.
		int late = StringUtils.parseInt(str_late, 0);
		
		// A null rgTime, or one of 8 chars or fewer, adds neither time_offset nor time_status.
		if(rgTime != null && rgTime.length() > 8){// yyyy-MM-dd HH:mm:ss格式
			int offset;
			// A short rqTime is compared by time of day: the last 8 chars of rgTime and rqTime are
			// turned into HHmmss integers.
			if(rqTime.length() <= 8){
				rgTime = rgTime.trim();
				if(rgTime.length()>8){
					rgTime = rgTime.substring(rgTime.length() - 8);
				}
				rgTime = rgTime.trim().replace(":", "");
				int rgTimeNum = Integer.valueOf(rgTime);
				rqTime = rqTime.trim().replace(":", "");
				int rqTimeNum = Integer.valueOf(rqTime);
				
				int rgTimeSecond = rgTimeNum%100;
				int rgTimeMin = (rgTimeNum/100)%100;
				int rgTimeHour = (rgTimeNum/10000);
				int rqTimeSecond = rqTimeNum%100;
				int rqTimeMin = (rqTimeNum/100)%100;
				int rqTimeHour = (rqTimeNum/10000);
				
				// The punch's seconds are dropped and the required seconds kept. A punch at
				// 09:07:30 against 09:00:00 gives (32400 + 420 - 32400) / 60 = 7. A punch at
				// 08:59:10 against 09:00:30 gives -90 / 60, truncated to -1.
				offset = (rgTimeHour*3600 + rgTimeMin*60 - (rqTimeHour*3600 + rqTimeMin*60 + rqTimeSecond))/60;
				parametersMap.put("time_offset", ""+offset);
			}else{
				// The first parse is the punch time and the second the required time, so diffval
				// is punch minus required, in seconds.
				Date rqtime = KaoqinUtils.parseDate(rgTime, "yyyy-MM-dd HH:mm:ss");
				Date curtime = KaoqinUtils.parseDate(rqTime, "yyyy-MM-dd HH:mm:ss");
				int diffval = (int) (rqtime.getTime() / 1000 - curtime.getTime() / 1000);
				offset = diffval / 60;
				// Division truncates toward zero; this step turns it into flooring. -90 s gives -1
				// and then -2, while +90 s stays 1.
				if(diffval%60 < 0){
					offset -= 1;
				}
				parametersMap.put("time_offset", ""+offset);
			}
			
	
			// With time_swift "1", a sign-in offset below 1 is on time ("0"). An offset from 1 up
			// to the tolerance gives "1" and a larger one gives "2": with late 5, offset 7 sends
			// "2".
			if("1".equals(time_swift)){
				if(isAMStatus){
					if(offset < 1){
						parametersMap.put("time_status", "0");
					}else{
						if(offset <= late)
							parametersMap.put("time_status", "1");
						else
							parametersMap.put("time_status", "2");
					}
				}else{
					// A sign-out at or after the required time is on time. With late 10, offset -3
					// sends "1" and offset -15 sends "2".
					if(offset >= 0)
						parametersMap.put("time_status", "0");
					else{
						if(offset*(-1) <= late)
							parametersMap.put("time_status", "1");
						else
							parametersMap.put("time_status", "2");
					}
				}
			}else{
				// With checking off, every punch is sent as status 0, but time_offset is still
				// sent.
				parametersMap.put("time_status", "0");
			}
		}
	}
	
	// 返回值: [状态码, 匹配的范围索引, 距离偏差]
	int[] checkPunchStatus(LocationInfo location, String rgTime, boolean rgType, AttendanceConfig config){
		location.getAddress();
		// location must be non-null. Here the rgTime parameter is the required time, and the punch
		// time is locTime.
		String locTime = location.getLocTime();
		double latitude = location.getLatitude();
		double longitude = location.getLongitude();
		int locType = location.getLocType();
		
		// The range index and distance stay -1 unless a range is matched.
		int errorType[] = {-1,-1,-1};
		// A latitude or longitude of 1.0 or less returns code 2 without any further check.
		if(latitude > 1.0D && longitude > 1.0D){//非Exception地址
			if(config == null){
				errorType[0] = 1;
			}else if(config.ranges!=null && config.ranges.size()>0){
				// findNearestRange fills only offsets[0].
				double[] offsets = new double[2];
				
				int rangeIndex = findNearestRange(latitude, longitude, locType, config.ranges, offsets);
				// When no range can be measured the result is code 1, with index and distance left
				// at -1.
				if (rangeIndex < 0) {
					errorType[0] = 1;
				} else {
					AttendanceLog attendanceLog = config.ranges
							.get(rangeIndex);

					errorType[1] = rangeIndex;
					// The distance is truncated to whole units, so 152.8 is reported as 152.
					errorType[2] = (int) offsets[0];
					int kqRange = -1;
					// An empty radius leaves kqRange at -1, which skips the range check.
					if (attendanceLog.radius != null
							&& attendanceLog.radius.length() != 0) {
						kqRange = (int) Integer
								.valueOf(attendanceLog.radius);
					}

					FileLog.writeErrorLog("考勤范围是：" + kqRange + ";当前偏差是："
							+ offsets[0]);

					// Only a distance strictly greater than the radius gives code 3; the time
					// check is then skipped.
					if (kqRange != -1 && kqRange < offsets[0]) {
						errorType[0] = 3;
					} else {
						// 判断本次打卡应该属于迟到还是正常打卡
						long rgSeconds = 0;// 签到触发时间秒数
						long rqSeconds = 0;// 需签到时间秒数
						// A short required time is compared by time of day using the last 8 chars
						// of the fix time.
						if (rgTime.length() <= 8) {
							locTime = locTime.trim();
							locTime = locTime
									.substring(locTime.length() - 8);
							locTime = locTime.trim().replace(":", "");
							int rgTimeNum = Integer.valueOf(locTime);
							rgTime = rgTime.trim().replace(":", "");
							int rqTimeNum = Integer.valueOf(rgTime);

							int rgTimeSecond = rgTimeNum % 100;
							int rgTimeMin = (rgTimeNum / 100) % 100;
							int rgTimeHour = (rgTimeNum / 10000);
							int rqTimeSecond = rqTimeNum % 100;
							int rqTimeMin = (rqTimeNum / 100) % 100;
							int rqTimeHour = (rqTimeNum / 10000);

							// Punch seconds are dropped. With a required time of 09:00:00, a fix
							// at 09:00:45 gives a difference of 0 (code 6), while 09:01:10 is 60 s
							// late (code 4).
							rgSeconds = rgTimeHour * 3600 + rgTimeMin * 60;
							rqSeconds = rqTimeMin * 60 + rqTimeSecond
									+ rqTimeHour * 3600;
						} else {
							Date rgtime = KaoqinUtils.parseDate(locTime,
									"yyyy-MM-dd HH:mm:ss");
							Date curtime = KaoqinUtils.parseDate(
									rgTime,
									"yyyy-MM-dd HH:mm:ss");
							rgSeconds = rgtime.getTime() / 1000;
							rqSeconds = curtime.getTime() / 1000;

							// With the 59-second allowance, a sign-in required at 09:00:00 on the
							// same day passes at 09:00:59 and is late at 09:01:00. Sign-out gets
							// no allowance.
							if (rgType) {
								// 签到时给59秒余量
								rqSeconds += 59;
							}
						}

						// Code 4 covers both a late sign-in and an early sign-out, and 6 is on
						// time.
						if (rgType) {
							if ((rgSeconds - rqSeconds) > 0) {

								errorType[0] = 4;// 迟到
							} else {
								errorType[0] = 6;// 正常打卡
							}
						} else {
							if ((rqSeconds - rgSeconds) > 0) {
								errorType[0] = 4;// 早退
							} else {
								errorType[0] = 6;// 正常打卡
							}
						}
					}
				}
			}else{
				// With no ranges configured, only the time is graded, and the range index and
				// distance stay -1.
				long rgSeconds = 0;//签到触发时间秒数
				long rqSeconds = 0;//需签到时间秒数
				if(rgTime.length() <= 8){
					locTime = locTime.trim();
					locTime = locTime.substring(locTime.length() - 8);
					locTime = locTime.trim().replace(":", "");
					int rgTimeNum = Integer.valueOf(locTime);
					rgTime = rgTime.trim();
					if(rgTime.length()>8)
						rgTime = rgTime.substring(rgTime.length() - 8);
					rgTime = rgTime.trim().replace(":", "");
					int rqTimeNum = Integer.valueOf(rgTime);
					
					int rgTimeSecond = rgTimeNum%100;
					int rgTimeMin = (rgTimeNum/100)%100;
					int rgTimeHour = (rgTimeNum/10000);
					int rqTimeSecond = rqTimeNum%100;
					int rqTimeMin = (rqTimeNum/100)%100;
					int rqTimeHour = (rqTimeNum/10000);
					
					rgSeconds = rgTimeHour*3600 + rgTimeMin*60;
					rqSeconds = rqTimeHour*3600 + rqTimeMin*60 + rqTimeSecond;
				}else{
					Date rgtime = KaoqinUtils.parseDate(locTime, "yyyy-MM-dd HH:mm:ss");
					Date curtime = KaoqinUtils.parseDate(rgTime, "yyyy-MM-dd HH:mm:ss");
					rgSeconds = rgtime.getTime()/1000;
					rqSeconds = curtime.getTime()/1000;
					
					if(rgType){
						// 签到时给59秒余量
						rqSeconds += 59;
					}
				}
				
				if(rgType){
					if((rgSeconds - rqSeconds) > 0){
						
						errorType[0] = 4;//迟到
					}else{
						errorType[0] = 6;//正常打卡
					}
				}else{
					if((rqSeconds - rgSeconds) > 0){
						errorType[0] = 4;//早退
					}else{
						errorType[0] = 6;//正常打卡
					}
				}
			}
		}else{
			// Coordinates of 1.0 or less in either axis end here.
			errorType[0] = 2;
		}
			
		return errorType;
	}

	/** 打卡提交（排班时段） */
	void submitSchedule(Context c, AttendanceLog range, int rgType, LocationInfo location,
			Handler handler, String latlng, String timekey, AttendanceItem currentItem, AttendanceConfig config) {
		// Passes every argument through unchanged.
		submitPunch(c, range, rgType, location, handler, latlng, timekey, currentItem, config);
	}

	/** 打卡提交 */
	void submit(Context c, AttendanceLog range, int rgType, AttendanceConfig config, LocationInfo location,
			Handler handler, boolean needConfig, String latlng, String rgId) {
		// Passes every argument through unchanged.
		submitPunchWithDefaults(c, range, rgType, config, location, handler, needConfig, latlng, rgId);
	}
}
