/*
 * Reads the serving cell from the platform TelephonyManager and turns it into a CellInfo for GSM
 * or CDMA networks. It returns null when there is no telephony service, no cell location, an
 * unknown cell type, or a negative CDMA base station ID. One shared instance is handed out, and it
 * keeps the last TelephonyManager, cell location, mcc, mnc and lac in fields between calls.
 */
package com.wellavan.compons.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.ArrayList;

/**
 * 基站获取
 * 
 */

public class CellLocator {
	private static CellLocator instance = null;
	private TelephonyManager telephonyManager = null;

	// GSM
	private GsmCellLocation gsmLocation = null;
	// CDMA
	private CdmaCellLocation cdmaLocation = null;
	/**
	 * mcc and mnc persist on the singleton, so if a later call finds no operator digits, the value
	 * from an earlier call is reused instead of the fallback.
	 */
	private String mcc = null;
	private String mnc = null;
	private int lac = 0;
	private ArrayList<CellInfo> cellList = new ArrayList<CellInfo>();

	/**
	 * Synchronized so two threads cannot both see null and create separate instances.
	 */
	public synchronized static CellLocator getInstance() {
		if (instance == null)
			instance = new CellLocator();

		return instance;
	}

	public CellInfo getCellInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return null;
		}

		// 主动请求一次基站位置更新
		CellLocation.requestLocationUpdate();

		CellInfo cellInfo = new CellInfo();
		CellLocation cellLocation = telephonyManager.getCellLocation();

		if (cellLocation == null) {
			return null;
		}

		if (cellLocation instanceof GsmCellLocation) {
			gsmLocation = (GsmCellLocation) cellLocation;
			lac = gsmLocation.getLac();

			// The network operator string is mcc followed by mnc; for example "31026" gives mcc
			// "310" and mnc "26", and a shorter string leaves the missing part untouched.
			String operator = (telephonyManager != null) ? telephonyManager
					.getNetworkOperator() : "";

			if (operator != null) {
				if (operator.length() >= 3) {
					mcc = operator.substring(0, 3);
				}
				if (operator.length() >= 5) {
					mnc = operator.substring(3, 5);
				}
			}
			// Without operator digits, the country code falls back to 460.
			if (mcc == null || "".equals(mcc)) {
				mcc = "460";
			}
			// As a further fallback, the mnc is taken from characters 4-5 of the subscriber ID,
			// but only when that ID starts with 460.
			if (mnc == null || "".equals(mnc)) {
				String imsi = ((TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE))
						.getSubscriberId();
				if (imsi != null && imsi.startsWith("460")) {
					mnc = imsi.substring(3, 5);
				}
			}

			cellInfo.cellId = gsmLocation.getCid();
			cellInfo.countryCode = mcc;
			cellInfo.networkCode = mnc;
			cellInfo.areaCode = lac;
			cellInfo.radioType = "gsm";
		} else if (cellLocation instanceof CdmaCellLocation) {
			cdmaLocation = (CdmaCellLocation) cellLocation;

			// For CDMA, the system ID becomes networkCode and the network ID becomes areaCode,
			// mapped into the same fields the GSM branch fills.
			int networkOperator = cdmaLocation.getSystemId();
			int baseStationId = cdmaLocation.getBaseStationId();
			int networkId = cdmaLocation.getNetworkId();

			if (baseStationId < 0) {
				return null;
			}

			cellInfo = new CellInfo();
			cellInfo.cellId = baseStationId;
			cellInfo.areaCode = networkId;

			String operator = (telephonyManager != null) ? telephonyManager
					.getNetworkOperator() : "";
			if (operator != null && operator.length() >= 3) {
				mcc = operator.substring(0, 3);
			}
			// countryCode in this branch is 460, whatever the operator string holds.
			mcc = "460";
			cellInfo.countryCode = mcc;
			cellInfo.networkCode = String.valueOf(networkOperator);
			cellInfo.radioType = "cdma";
		} else {
			return null;
		}

		return cellInfo;
	}
}
