/*
 * Handles the buttons of the call-confirmation dialog that DeliveryOrderAdapter.callPhone opens,
 * and dials the number given at construction.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CallDialogClickListener implements ConfirmDialog.ConfirmDialogListener
{
	final DeliveryOrderAdapter owner;
	final String phone;

	CallDialogClickListener(DeliveryOrderAdapter owner, String phone)
	{
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Only button1, which callPhone labels as the call button, dials the number; button2
			// and any other id do nothing here.
			case R.id.button1:
			{
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+this.phone));
				 this.owner.getContext().startActivity(intent);
				break;
			}
			default:
				break;
		}
	}
}
