/*
 * Carries one located point (coordinates, radius, time, source and type codes, cell data and a
 * split address) and turns it into the pipe-delimited strings and JSON the rest of the client logs
 * or sends. Instances are filled through public fields or setters, copied with the copy
 * constructor, and serialized with toJson, toFormattedString, toLogString or toString, each
 * picking a different subset of fields.
 */
package com.wellavan.compons.location;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地理位置信息
 *
 */

public class LocationInfo implements Serializable {
		public static int LOC_TYPE_1 = 1;
		public static int LOC_TYPE_2 = 2;
		public static int LOC_TYPE_3 = 3;
		public static int LOC_TYPE_4 = 4;
		public static int LOC_TYPE_5 = 5;
		public static int LOC_TYPE_6 = 6;

		public static int LOC_SOURCE_1 = 1;
		public static int LOC_SOURCE_2 = 2;
		public static int LOC_SOURCE_3 = 3;
		public static int LOC_SOURCE_4 = 4;
		public static int LOC_SOURCE_5 = 5;
		public static int LOC_SOURCE_6 = 6;

		public double latitude = 0.0; // 纬度
		public double longitude = 0.0; // 经度
		public String address = ""; // 地址
		public double radius = 0.0; // 半径
		/**
		 * setRadius does not touch this flag; callers set it themselves to say the radius is
		 * meaningful.
		 */
		public boolean hasRadius = false;

		public String locTime = "";
		// 基站信息
		public String cellInfo = null;

		/**
		 * 定位类型
		 */
		public int locType = 0;
		/**
		 * 定位来源
		 */
		public int locSource = 0;

		/**
		 * 地址位置-省
		 */
		public String province = "";
		/**
		 * 地址位置-城市
		 */
		public String city = "";
		/**
		 * 地址位置-城市编码
		 */
		public String cityCode = "";
		/**
		 * 地址位置-区
		 */
		public String district = "";
		/**
		 * 地址位置-街道
		 */
		public String street = "";
		/**
		 * 是否是模拟地点
		 */
		public boolean mockLocation = false;

		public LocationInfo() {
			latitude = 0;
			longitude = 0;
			address = "";
			// A new empty point gets radius -1, overriding the 0.0 field initializer, while
			// locType and locSource stay 0.
			radius = -1;
			locTime = "";
			cellInfo = null;
			hasRadius = false;

			province = "";
			city = "";
			cityCode = "";
			district = "";
			street = "";
			mockLocation = false;
		}

		/**
		 * Copies field by field, sharing the same String references. A null argument leaves the
		 * field initializer values, so radius is 0.0 there rather than the -1 the no-argument
		 * constructor sets.
		 */
		public LocationInfo(LocationInfo locationinfo) {
			if (locationinfo != null) {
				latitude = locationinfo.latitude;
				longitude = locationinfo.longitude;
				address = locationinfo.address;
				radius = locationinfo.radius;
				locTime = locationinfo.locTime;
				cellInfo = locationinfo.cellInfo;
				locType = locationinfo.locType;
				locSource = locationinfo.locSource;
				hasRadius = locationinfo.hasRadius;

				province = locationinfo.province;
				city = locationinfo.city;
				cityCode = locationinfo.cityCode;
				district = locationinfo.district;
				street = locationinfo.street;
				mockLocation = locationinfo.mockLocation;
			}
		}

		public int getLocType() {
			return locType;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public void setLocType(int locType) {
			this.locType = locType;
		}

		public void setLocTime(String locTime) {
			this.locTime = locTime;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setRadius(double radius) {
			this.radius = radius;
		}

		public String getLocTime() {
			return locTime;
		}

		public String getAddress() {
			return address;
		}

		/** The coordinate type of the point: the locating service asks every source for gcj02. */
		public int getCoordType() {
			return 2;
		}

		/**
		 * Accuracy and radius are the same stored value; a point built with the no-argument
		 * constructor and never given a radius reports -1.
		 */
		public double getAccuracy() {
			return radius;
		}

		public double getRadius() {
			return radius;
		}

		/**
		 * The last slot is read from the device's current mock or root state, not from the
		 * mockLocation field, so it can differ from toFormattedString for the same point.
		 */
		public String toLogString() {
			return province + "|_" + city + "|_" + district + "|_" + street
					+ "|_" + address + "|_" + cityCode + "|_"
					+ LocationUtils.getMockLocationState(ExmobiApp.getInstance());
		}

		public String toFormattedString() {
			String cloneLat = String.valueOf(getLatitude());
			String cloneLot = String.valueOf(getLongitude());
			String cloneAdd = getAddress();

			String locationJingWei = cloneLat + "," + cloneLot;
			// The type slot is always written as "1" in this format.
			String gpsType = "1";

			// Eleven slots joined by "|_", two of them always empty; e.g. 30.5, 114.2, address
			// "A", no region fields, cityCode "C", not mock gives
			// "30.5,114.2|_1|_A|_|_|_|_|_|_C|_0|_".
			String result = String.format(
					"%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s", locationJingWei,
					gpsType, cloneAdd, province, city, district, street, "" ,
					cityCode, mockLocation ? "1":"0", "");
			return result;
		}

		/**
		 * 序列化成json对象
		 */
		public String toJson() {
			// The JSON keys are fixed wire names. A null cellInfo leaves its key out, since
			// org.json's put removes a key whose value is null.
			JSONObject json = new JSONObject();
			try {
				json.put("wqLatitude", latitude);
				json.put("wqLongitude", longitude);
				json.put("wqAddress", address);
				json.put("radius", radius);
				json.put("loctime", locTime);
				json.put("cellInfo", cellInfo);
				json.put("loctype", locType);
				json.put("locsource", locSource);
				json.put("hasRadius", hasRadius);

				json.put("province", province);
				json.put("city", city);
				json.put("citycode", cityCode);
				json.put("district", district);
				json.put("street", street);
				json.put("mokelocation", mockLocation);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json.toString();
		}
		
		@Override
		public String toString() {
			// A plain log line ending with the device summary; address fields and locType are left
			// out.
			return latitude + "|" + longitude + "|" + radius + "|" + locTime
					+ "|" + locSource + "|" +StringUtils.getDeviceSummary();
		}
	

}
