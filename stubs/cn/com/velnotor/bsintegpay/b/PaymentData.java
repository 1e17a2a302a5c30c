/* Stand-in for a missing type of the vendor pay SDK: the server's answer to an Alipay or WeChat pay
 * request (the QR code picture as Base64, its expiry, the text to show and the fee breakdown). */
package cn.com.velnotor.bsintegpay.b;

import cn.com.velnotor.bsintegpay.c.BaseModel;

import org.json.JSONObject;

public class PaymentData extends BaseModel {
	private String picture;
	private String timeLong;
	private String showContents;
	private String arrivalType;
	private String ygJxsFee;
	private String ygKsfFee;
	private String ygArrivalAmount;
	private String ygTotalFee;
	private String ygGoodsAmount;

	/**
	 * Reads the fields present; returns false only for null input.
	 */
	public Boolean fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return false;
		}
		picture = jsonObject.optString("picture", null);
		timeLong = jsonObject.optString("timeLong", null);
		showContents = jsonObject.optString("showContents", null);
		arrivalType = jsonObject.optString("arrivalType", null);
		ygJxsFee = jsonObject.optString("ygJxsFee", null);
		ygKsfFee = jsonObject.optString("ygKsfFee", null);
		ygArrivalAmount = jsonObject.optString("ygArrivalAmount", null);
		ygTotalFee = jsonObject.optString("ygTotalFee", null);
		ygGoodsAmount = jsonObject.optString("ygGoodsAmount", null);
		return true;
	}

	public String getPicture() {
		return picture;
	}

	public String getTimeLong() {
		return timeLong;
	}

	public String getShowContents() {
		return showContents;
	}

	public String getArrivalType() {
		return arrivalType;
	}

	public String getYgJxsFee() {
		return ygJxsFee;
	}

	public String getYgKsfFee() {
		return ygKsfFee;
	}

	public String getYgArrivalAmount() {
		return ygArrivalAmount;
	}

	public String getYgTotalFee() {
		return ygTotalFee;
	}

	public String getYgGoodsAmount() {
		return ygGoodsAmount;
	}
}
