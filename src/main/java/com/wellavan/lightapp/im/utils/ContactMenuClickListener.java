package com.wellavan.lightapp.im.utils;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;

/**
 * Keeping a number in the address book: the top row makes a new contact with it, the bottom row
 * adds it to a contact picked there.
 */
class ContactMenuClickListener implements View.OnClickListener {
	final URLSpanUtil span;
	final PopupWindow popupWindow;

	ContactMenuClickListener(URLSpanUtil span, PopupWindow popupWindow) {
		this.span = span;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		Intent intent;
		if (v.getId() == R.id.tv1) {
			intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		} else if (v.getId() == R.id.tv2) {
			intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
			intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		} else {
			return;
		}
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, span.phoneNumber);
		span.context.startActivity(intent);
	}
}
