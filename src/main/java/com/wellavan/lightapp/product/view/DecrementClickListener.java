/*
 * Handles a minus tap by lowering the shown count by changeValue without going below minCount.
 */
package com.wellavan.lightapp.product.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class DecrementClickListener implements View.OnClickListener {
	final DingHuoHuiCountView view;
	
	DecrementClickListener(DingHuoHuiCountView v)
	{
		view=v;
		
	}
	
	@Override
	public void onClick(View v) {
		double current = StringUtils.parseDouble(view.getCount(),0.0);
		// Unparseable text counts as 0.0. For example, count 1 with step 1 and minCount 0 gives 0,
		// which is not above 0, so minCount itself is set.
		current -= view.changeValue;

		//减法到minCount为止
			if (current>view.minCount)
				view.setCount(""+current);
			else
				view.setCount(""+view.minCount);

		
	}
}
