/*
 * Parses a payment-info JSON object into string fields and a list of BankCard objects. Top-level
 * keys are read in order: payee, accounts, dealToken, payments, then kjCards. A missing key or
 * wrong type throws JSONException, which is caught and printed, so parsing stops there and later
 * fields keep their earlier values. The method returns false only for null input, and null
 * otherwise, even after such an error.
 */
package cn.com.velnotor.bsintegpay.b;

import cn.com.velnotor.bsintegpay.c.BaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo extends BaseModel {
	private String wxPayAmount;
	private String wxFeeAmount;
	private String bbPayAmount;
	private String bbFeeAmount;
	private String kjPayAmount;
	private String kjFeeAmount;
	private String payee;// 收款方
	private String accounts;
	private String dealToken;
	private ArrayList<BankCard> kjCards;

	public Boolean fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return false;
		}
		try {

			this.payee = jsonObject.getString("payee");
			this.accounts = jsonObject.getString("accounts");
			this.dealToken = jsonObject.getString("dealToken");
			JSONArray payments = jsonObject.getJSONArray("payments");
			if (payments instanceof JSONArray) {
				for (int i = 0; i < payments.length(); i++) {
					JSONObject payment = payments.getJSONObject(i);
					// An entry whose orderType is none of WX, BB or KJ is ignored. When two
					// entries share a type, the later one overwrites the earlier amounts.
					if ("WX".equals(payment.get("orderType"))) {
						wxPayAmount = payment.getString("payAmount");
						wxFeeAmount = payment.getString("feeAmount");
					}
					if ("BB".equals(payment.get("orderType"))) {
						bbPayAmount = payment.getString("payAmount");
						bbFeeAmount = payment.getString("feeAmount");
					}
					if ("KJ".equals(payment.get("orderType"))) {
						kjPayAmount = payment.getString("payAmount");
						kjFeeAmount = payment.getString("feeAmount");
					}

				}
			}

			// The list is created only after payments is parsed, so an error before this point
			// leaves kjCards as it was, null on a new object.
			JSONArray array = jsonObject.getJSONArray("kjCards");
			kjCards = new ArrayList<BankCard>();
			if (array instanceof JSONArray) {
				for (int i = 0; i < array.length(); i++) {
					BankCard bankCard = new BankCard();
					// A card whose own parsing failed is left out.
					if (!Boolean.FALSE.equals(bankCard.fromJson(array.getJSONObject(i)))) {
						kjCards.add(bankCard);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getWxPayAmount() {
		return wxPayAmount;
	}

	public String getWxFeeAmount() {
		return wxFeeAmount;
	}

	public String getBbPayAmount() {
		return bbPayAmount;
	}

	public String getBbFeeAmount() {
		return bbFeeAmount;
	}

	public String getKjPayAmount() {
		return kjPayAmount;
	}

	public String getKjFeeAmount() {
		return kjFeeAmount;
	}

	public String getPayee() {
		return payee;
	}

	public String getAccounts() {
		return accounts;
	}

	public String getDealToken() {
		return dealToken;
	}

	public ArrayList<BankCard> getKjCards() {
		return kjCards;
	}
}
