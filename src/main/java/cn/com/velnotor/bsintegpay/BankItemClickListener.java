/*
 * Handles a pick in the bank card list: it copies the chosen card's id and number into
 * WantToPayActivity, makes that id the only entry of bankCardList, opens the pay dialog and then
 * closes the list dialog.
 */
package cn.com.velnotor.bsintegpay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.com.velnotor.bsintegpay.b.BankCard;

import java.util.ArrayList;

class BankItemClickListener implements AdapterView.OnItemClickListener {
	WantToPayActivity activity;
	AlertDialog dialog;
	
	BankItemClickListener(WantToPayActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The clicked position indexes getKjCards() directly, so the list order must match the
		// rows shown.
		activity.cardId = ((BankCard) activity.payInfo.getKjCards().get(position)).getCardId();
		activity.cardHolderName = ((BankCard) activity.payInfo.getKjCards().get(position)).getCardNum();
		activity.bankCardList = new ArrayList<>();
		activity.bankCardList.add(((BankCard) activity.payInfo.getKjCards().get(position)).getCardId());
		activity.showPayDialog();
		dialog.dismiss();
	}
}
