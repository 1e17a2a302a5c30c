/*
 * Sends a bill's confirmed quantities once the confirm dialog's positive button is pressed. It
 * walks the activity's product list, aborts with a toast if any quantity exceeds its initial
 * quantity, and skips zero quantities. The remaining lines become a JSON array with formatted
 * amount, price and quantity. The array is sent together with the schedule id, optional visit id
 * and both modify times, in a request run on a background thread whose reply goes to
 * activity.handler.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.chexiao.model.BillProduct;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.ConfirmDistributeScheduleRequest;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class PeiSongSubmitListener implements ConfirmDialog.ConfirmDialogListener {
	final ConfirmDistributeClickListener confirmListener;
	PeiSongSubmitListener(ConfirmDistributeClickListener listener) {
		confirmListener = listener;
	}
	@Override
	public void onClick(View view) {
		// The activity is reached through the click listener that owns this dialog listener.
		CXPeiSongDetailActivity activity = confirmListener.activity;
		// Only button1 submits; any other button id falls through and does nothing.
		switch (view.getId()) {
		case R.id.button1:
			String str = "";
			try {
				JSONArray arr = new JSONArray();
				for (int i = 0; i < activity.products.size(); i++) {
					BillProduct bp = (BillProduct) activity.products.get(i);
					// Text that does not parse counts as 0.0 on both sides. Example: num "5"
					// against initialNum "3" stops the whole submission before any request is
					// built.
					if (StringUtils.parseDouble(bp.num, 0.0) > StringUtils.parseDouble(bp.initialNum, 0.0)) {
						String tips = null;
						// 配送数量超出可配送数量时提示并中止提交
						if ("1".equals(activity.detail.billType)) {
							tips = String.format(activity.getString(R.string.peisong_check_tip_1), 
									bp.prodName);
						} else {
							tips = String.format(activity.getString(R.string.peisong_check_tip_2), 
									bp.prodName);
						}
						activity.showToast(tips);
						return;
					}
					// Zero-quantity lines are left out of the array rather than sent as 0.
					if (StringUtils.parseDouble(bp.num, 0.0) == 0) {
						continue;
					}
					JSONObject obj = new JSONObject();
					// Amount is price times num in doubles, e.g. 2.5 × 4 = 10.0, then formatted to
					// the configured amount decimals.
					obj.put("amount", ProductPriceHelper.formatNumberFixed(
							"" + StringUtils.parseDouble(bp.price, 0.0) * StringUtils.parseDouble(bp.num, 0.0),
							ProductPriceHelper.getAmountDecimalMaxLength(), false));
					obj.put("price", ProductPriceHelper.formatNumberFixed("" + StringUtils.parseDouble(bp.price, 0.0),
							ProductPriceHelper.getPriceDecimalMaxLength(), false));
					obj.put("input_unit", bp.inputUnit);					
					obj.put("detail_id", bp.detailId);
					obj.put("bill_id", activity.detail.billId);
					// A null isGift is sent as "0".
					obj.put("is_gift", (bp.isGift != null && bp.isGift) ? "1" : "0");
					obj.put("num", ProductPriceHelper.formatNumberFixed(
							"" + StringUtils.parseDouble(bp.num, 0.0),
							ProductPriceHelper.getDecimalMaxLength(), false));
					obj.put("prod_id", bp.prodId);
					arr.put(obj);
				}
				str = arr.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			activity.showProgressDialog("");
			// visit_implement_id goes as an empty string when the intent lacks that extra.
			ConfirmDistributeScheduleRequest request = new ConfirmDistributeScheduleRequest(activity.auth_code
					, activity.getIntent().getStringExtra("peisongId")
					, str
					, activity.getIntent().hasExtra("visit_implement_id") ? activity.getIntent().getStringExtra("visit_implement_id") : ""
					, activity.detail.billModifyTime
					, activity.detail.modifyTime);
			new RequestThread(activity.handler, request).start();
			break;

		default:
			break;
		}
	}
	
}
