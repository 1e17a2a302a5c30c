/*
 * A multi-select field for customers, built on BaseSelectMultView, that casts its untyped items to
 * CustomerInfo for id and name. reloadItems opens the offline multi-select picker with the current
 * selection, the disabled ids, the item list and the return request id. loadInitialItems opens
 * CustomerSelectMultDetailActivity to show what is already chosen. Both start activities from the
 * view's context, so that context must be an Activity.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.OfflineCmSelectMultiModeActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerSelectMultView extends BaseSelectMultView {

	private String queryEmpId;
	/**
	 * Passed to the picker as the hiddenAdd extra.
	 */
	boolean hiddenAdd = false;

	/**
	 * Sent to the picker only alongside a non-empty queryEmpId.
	 */
	private boolean isOnline = false;

	public CustomerSelectMultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.queryEmpId = "";
	}

	public String getId(CustomerInfo loadedItem) {
		return loadedItem.id;
	}

	public void setOnline(boolean isOnline1) {
		this.isOnline = isOnline1;
	}

	public String getName(CustomerInfo loadedItem) {
		return loadedItem.name;
	}


	@Override
	public void reloadItems() {
		Intent intent = new Intent(getContext(), OfflineCmSelectMultiModeActivity.class);

		// The selected ids are spliced into a hand-built JSON string; e.g. if getSelectedIds
		// returns a,b the extra is {"customerIds":"a,b"}.
		intent.putExtra("jsonStr", "{\"customerIds\":\"" +getSelectedIds()+ "\"}");
		intent.putExtra("unableCheckIds", getEnableIds());
		// The list is cast to ArrayList so it goes in as a Serializable extra.
		intent.putExtra("list", (ArrayList)getItems());
		intent.putExtra("returnTo", requestId);
		intent.putExtra("windowMode", windowMode);
		intent.putExtra("hiddenAdd", hiddenAdd);
		// With an empty queryEmpId neither isOnline nor queryEmpId is sent, so setOnline alone has
		// no effect on the picker.
		if(!TextUtils.isEmpty(queryEmpId))
		{
			intent.putExtra("isOnline", isOnline);
			intent.putExtra("queryEmpId", queryEmpId);
		}

		((Activity)getContext()).startActivity(intent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}


	@Override
	public String getItemId(Object item) {
		// An item of another type throws ClassCastException here.
		return getId((CustomerInfo) item);
	}

	@Override
	public String getItemName(Object item) {
		return getName((CustomerInfo) item);
	}

	public void setHiddenAdd(boolean hiddenAdd)
	{
		this.hiddenAdd = hiddenAdd;
	}

	public void setQueryEmpId(String empId)
	{
		this.queryEmpId = empId;
	}

	@Override
	public void loadInitialItems() {
		Intent intent = new Intent(getContext(), CustomerSelectMultDetailActivity.class);
		intent.putExtra("title",getContext().getString(R.string.chexiao_str_opt_customer));
		intent.putExtra("data", (Serializable)getItems());
		intent.putExtra("returnTo", requestId);
		((Activity)getContext()).startActivity(intent);
		((Activity)getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/** The chosen customers. */
	@SuppressWarnings("unchecked")
	public List<CustomerInfo> getSelectedCustomers() {
		return (List<CustomerInfo>) getItems();
	}

	/** Picking for another employee: the picker queries that employee's customers online. */
	public void setQueryOther(boolean other) {
		// Only sets isOnline, which reaches the picker when setQueryEmpId has given a non-empty
		// id.
		setOnline(other);
	}

	public void setForOtherEmployee(boolean other) {
		// Same effect as setQueryOther.
		setOnline(other);
	}

}
