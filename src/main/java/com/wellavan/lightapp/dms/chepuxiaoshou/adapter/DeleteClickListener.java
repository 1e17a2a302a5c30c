/*
 * On click, removes the LocalPd tagged on a row's cart area. It deletes the record by id through
 * PdManager, drops the same object from the adapter's list, and refreshes the adapter so the list
 * redraws without it.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.wellavan.base.db.cp.LocalPd;
import com.wellavan.base.db.cp.PdManager;

/**
 * 点击删除的事件处理
 */
class DeleteClickListener implements View.OnClickListener {
	final CartProductAdapter adapter;
	final RelativeLayout layout;

	DeleteClickListener(CartProductAdapter adapter, RelativeLayout layout) {
		this.adapter = adapter;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		LocalPd localPd = (LocalPd) layout.getTag();
		PdManager.getInstance(adapter.getContext()).deleteById(localPd.getId());
		adapter.products.remove(localPd);
		adapter.notifyDataSetChanged();
	}
}
