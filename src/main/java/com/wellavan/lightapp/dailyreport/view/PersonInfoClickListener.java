/*
 * Opens the person page for an attention row. It passes the person's id, name, small face path and
 * department, along with the current attention state and the row position. The screen starts with
 * request code 70 and a slide animation, and the casts require adapter.context to be an Activity.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;
import com.wellavan.lightapp.dailyreport.model.AttentionItem;

class PersonInfoClickListener implements View.OnClickListener {
	final AttentionAdapter adapter;
	final AttentionItem item;
	final int position;

	PersonInfoClickListener(AttentionAdapter adapter, AttentionItem item,
			int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				NewPersonInfoActivity.class);
		intent.putExtra("useid", item.id);
		intent.putExtra("name", item.name);
		intent.putExtra("smallpath", item.smallFace);
		intent.putExtra("depname", item.departName);
		// fromatte, isatte and atteposition carry this row's attention context to the person page.
		intent.putExtra("fromatte", true);
		intent.putExtra("isatte", item.attended);
		intent.putExtra("atteposition", position);
		((Activity) adapter.context).startActivityForResult(intent, 70);
		((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}
}
