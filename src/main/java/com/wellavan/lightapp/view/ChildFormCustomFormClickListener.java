/*
 * Routes a click on a ChildFormSelectView_Vertical. When the view is not editable, it opens
 * CustomFormActivity for the linked form; otherwise it opens the view's selector so a child form
 * can be picked.
 */
package com.wellavan.lightapp.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.CustomFormActivity;

class ChildFormCustomFormClickListener implements View.OnClickListener {

	final ChildFormSelectView_Vertical childFormSelectView;
	ChildFormCustomFormClickListener(ChildFormSelectView_Vertical childFormSelectView){
		this.childFormSelectView = childFormSelectView;
	}
	
	@Override
	public void onClick(View v) {
		if (childFormSelectView.editable == false) {
			// 查看自定义表单详情
			Intent intent = new Intent(childFormSelectView.activity, CustomFormActivity.class);
			// The label, refFunction and value key are passed as the funcname, funcid and id
			// extras.
			intent.putExtra("funcname", childFormSelectView.getLabel());
			intent.putExtra("funcid", childFormSelectView.refFunction);
			intent.putExtra("id", childFormSelectView.getValueKey());
			childFormSelectView.activity.startActivity(intent);
			// The slide animation is set after startActivity so that it applies to this
			// transition.
			childFormSelectView.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else {
			// 进行选择子表单
			childFormSelectView.openSelector();
		}
	}

}
