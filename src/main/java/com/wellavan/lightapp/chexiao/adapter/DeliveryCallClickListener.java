/*
 * Opens the call dialog for a delivery row, using the mobile number that
 * DeliveryOrderAdapter.bindView stored as the clicked view's tag.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.view.View;

class DeliveryCallClickListener implements View.OnClickListener
{
	final DeliveryOrderAdapter owner;
	DeliveryCallClickListener(DeliveryOrderAdapter owner)
	{
		this.owner = owner;
	}

	@Override
    public void onClick(View v)
    {
		owner.callPhone(v.getTag().toString());
    }
}
