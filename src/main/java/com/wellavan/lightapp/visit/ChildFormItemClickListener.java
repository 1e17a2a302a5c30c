/*
 * Handles a tap on a row of the child-form search list. It marks that row's check image as
 * checked, takes the matching SelectOption from the activity's results, and returns it under
 * "selectItem" with result code 217 before finishing the activity.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.SelectOption;

class ChildFormItemClickListener implements AdapterView.OnItemClickListener {

	private final ChildFormSearchActivity activity;
	
	ChildFormItemClickListener(ChildFormSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the tapped row's image changes; the screen closes right after, so other rows are
		// never reset.
		ImageView imageView = (ImageView)view.findViewById(R.id.simple_select_item_check);
        imageView.setImageResource(R.drawable.daily_checkbox_checked);
        
        // the list has a header row, so positions are shifted by one
        SelectOption tItem = (SelectOption) activity.results.get(position - 1);
        
        Intent intent = new Intent();
        intent.putExtra("selectItem", tItem);
        activity.setResult(217, intent);
        activity.finish();
	}

	
}
