/*
 * Handles a plus tap by raising the shown count by changeValue without going above maxCount.
 */
package com.wellavan.lightapp.product.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class IncrementClickListener implements View.OnClickListener {
	final DingHuoHuiCountView view;
	
	IncrementClickListener(DingHuoHuiCountView v)
	{

		view=v;
	}
	@Override
	public void onClick(View v) {

		double current = StringUtils.parseDouble(view.getCount(),0.0);
		current += view.changeValue;
			// At or past maxCount, maxCount itself is set, so 9 plus a step of 2 with a maximum of
			// 10 shows 10.
			if (current < view.maxCount)		
				view.setCount(""+current);
			else
				view.setCount(""+view.maxCount);
	}
}
