package cn.com.velnotor.bsintegpay.b;

import cn.com.velnotor.bsintegpay.c.BaseModel;
import cn.com.velnotor.bsintegpay.c.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card record read from one element of the "kjCards" array in the payment info response.
 */
public class BankCard extends BaseModel {
	private String bankCode;
	private String cardId;
	private String cardNum;
	private String dealerCode;
	private String cardPhone;
	private String cardName;
	private String cardCarded;
	
	/**
	 * Returns false for null input or after a parse error. Otherwise it returns null. A
	 * missing key stops parsing at that key and leaves the remaining fields null.
	 */
	public Boolean fromJson(JSONObject jsonObject) {
		if (jsonObject == null){
			return false;
		}
		try {
			Logger.log("...........");
			dealerCode = this.readString(jsonObject, "dealerCode");
			bankCode = jsonObject.getString("bankCode");
			cardId = jsonObject.getString("cardId");
			cardNum = jsonObject.getString("cardNum");
			cardName = jsonObject.getString("cardName");
			cardCarded = jsonObject.getString("cardCarded");
			cardPhone = jsonObject.getString("cardPhone");
			Logger.log("bankCode=" + this.bankCode);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return null;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getCardId() {
		return cardId;
	}

	public String getCardNum() {
		return cardNum;
	}

}
