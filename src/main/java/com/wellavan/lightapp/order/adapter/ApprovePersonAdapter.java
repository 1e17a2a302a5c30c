/*
 * Lists approver options in a BaseListAdapter row layout, showing each option's name and value
 * with a detail button per row. The option is stored as the button's tag so that
 * ApprovePersonClickListener can open that person's directory details.
 */
package com.wellavan.lightapp.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.order.model.OrderOption;

import java.util.List;

public class ApprovePersonAdapter extends BaseListAdapter {

	private List<OrderOption> persons;

	public ApprovePersonAdapter(Context context, List<OrderOption> persons) {
		super(context);
		this.persons = persons;
	}

	@Override
	public int getLayoutId() {
		return R.layout.approve_person_item;
	}

	@Override
	public View bindView(int pos, View cv, ViewGroup vg, ViewHolder holder) {

		OrderOption person = persons.get(pos);

		TextView name = (TextView) holder.findView(cv, R.id.tvName);
		TextView mobile = (TextView) holder.findView(cv, R.id.tvMobile);
		TextView detail = (TextView) holder.findView(cv, R.id.tvDetail);

		// The tag is how the click listener finds which option this button belongs to, and it is
		// rewritten on every bind so a recycled row points at its current option.
		detail.setTag(person);

		name.setText(person.name);
		mobile.setText(person.value);

		detail.setOnClickListener(new ApprovePersonClickListener(this));

		return cv;
	}

	@Override
	public int getCount() {
		return persons.size();
	}

	@Override
	public Object getItem(int arg0) {
		return persons.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

}
