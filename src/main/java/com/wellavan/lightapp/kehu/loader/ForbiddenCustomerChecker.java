package com.wellavan.lightapp.kehu.loader;

import android.content.Context;

import com.welmerex.dailyreport.entity.OptionItem;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.wellavan.lightapp.view.SelectChangeListener;

import java.util.List;

final class ForbiddenCustomerChecker implements SelectChangeListener{
	
	final Context context;
	
	ForbiddenCustomerChecker(Context context){
		this.context = context;
	}
	

	@Override
	public void onSelectChanged(List list) {
		// Only reacts when at least one item is in the list; an empty or null list shows
		// nothing.
		if(list != null && list.size() > 0){
			OptionItem o = (OptionItem) list.get(0);
			// Matches on the first item's display text, so renaming that option label stops the
			// warning.
			if("终止合作".equals(o.toString())){
				// The dialog is kept in a shared static field so its click listener can dismiss it
				// later.
				CustomerLoader.dialog = new ConfirmDialog(context, "提示", ConfirmDialog.MODE_SINGLE, new ForbiddenDialogClickListener(this));
				CustomerLoader.dialog.setMessage("您将在拜访时选不到此客户！");
				CustomerLoader.dialog.show();
			}
		}
		
	}

}
