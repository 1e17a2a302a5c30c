/*
 * Holds trade result fields as string key-value pairs and sends them through a Parcel as a count
 * followed by alternating keys and values. The public constants are key names for get and put. The
 * map may be null. It is null after reading a parcel whose count is zero or less, get then returns
 * null, and put recreates an empty HashMap before storing. An empty map therefore comes back as
 * null after a round trip.
 */
package com.torderel.cashbox.minisdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 交易返回结果
 */
public class ParcelableMap implements Parcelable {

	/**
	 * Keys match by exact string, so these literals, which mix snake_case and camelCase, are the
	 * only spellings that find a stored value.
	 */
	public static final String ACQUIRER = "acquirer";
	public static final String AUTH_NO = "auth_no";
	public static final String BANK_CODE = "bank_code";
	public static final String BATCH_NO = "batch_no";
	public static final String CALL_BACK_URL = "callbackUrl";
	/** 银行卡号 **/
	public static final String CARD_NO = "card_no";
	// 收银宝交易号
	public static final String CB_TRADE_NO = "cbTradeNo";
	public static final String CUT_OFF_TIME = "cutOffTime";
	public static final String FROM_SOURCE = "from_source";
	// 商户编号
	public static final String IBOX_MCHTNO = "iboxMchtNo";
	public static final String ISSUER = "issuer";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	// 备注
	public static final String MEMO = "memo";
	public static final String MERCHANT_ID = "merchant_id";
	/** 商户名称 */
	public static final String MERCHANT_NAME = "merchant_name";
	public static final String OPERATOR_NO = "operatorNo";
	public static final String ORDER_NO = "orderNo";
	// 交易时间
	public static final String ORDER_TIME = "orderTime";
	// 合作方id
	public static final String PARTNER_ID = "partnerId";
	// 合作方订单号
	public static final String PARTNER_TRADE_NO = "outTradeNo";
	// 合作方用户id
	public static final String PARTNER_USERID = "partnerUserId";
	// 支付方式
	public static final String PAY_TYPE = "payType";

	public static final String PRINT_ORDER_NO = "printOrder";
	/** 参考号 **/
	public static final String REFER_NO = "refer_no";
	public static final String RESV = "resv";
	/** 签名图片字段 */
	public static final String SIGNATURE_BITMAP = "signatureBitmap";
	/** 商品描述 **/
	public static final String SUBJECT = "subject";
	/** 终端号 **/
	public static final String TERMINAL_ID = "terminal_id";

	// 交易单号
	public static final String TRANSACTION_ID = "transactionId";
	public static final String TRANSACTION_TIME = "transaction_time";

	// 交易金额
	public static final String TRANS_AMOUNT = "amount";
	/** 公户交易 或者私户交易 **/
	public static final String TRANS_TYPE = "trans_type";

	/** 凭证号 **/
	public static final String VOUCHER_NO = "voucher_no";

	private Map<String, String> map;

	public static final Parcelable.Creator<ParcelableMap> CREATOR = new ParcelableMapCreator();

	/**
	 * Package-private; ParcelableMapCreator calls it, and readFromParcel replaces the map.
	 */
	ParcelableMap(Parcel in) {
		readFromParcel(in);
	}

	public ParcelableMap() {
		map = new HashMap<String, String>();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 根据key取出对应的值
	 * 
	 * @param key
	 * @return
	 */
	public String get(String key) {
		return map == null ? null : map.get(key);
	}

	/**
	 * Returns the map field itself, so changes made through it show in get; it can be null.
	 */
	public Map<String, String> getMap() {
		return map;
	}

	/**
	 * 存入键值对
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, String value) {
		// Lazily recreates the map, since readFromParcel sets it to null for an empty parcel.
		if (null == map) {
			map = new HashMap<String, String>();
		}
		map.put(key, value);
	}

	public void readFromParcel(Parcel in) {
		map = new HashMap<String, String>();
		int i = in.readInt();

		// A count of zero or less leaves the map null. A count of 2, for example, reads key1,
		// value1, key2, value2, and a duplicate key keeps the later value.
		if (i > 0)
			for (int ix = 0; ix < i; ix++) {
				String key = in.readString();
				String value = in.readString();
				map.put(key, value);
			}
		else {
			map = null;
		}
	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		// A null map writes a count of 0, the same as an empty map, so both read back as null.
		if (null == map) {
			out.writeInt(0);
			return;
		}

		// Entries follow HashMap iteration order, which the reader does not depend on because it
		// rebuilds a map.
		Set<Map.Entry<String, String>> set = map.entrySet();
		out.writeInt(set.size());

		for (Map.Entry<String, String> entry : set) {
			out.writeString(entry.getKey());
			out.writeString(entry.getValue());
		}
	}

}
