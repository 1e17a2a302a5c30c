/*
 * Read-only detail screen for chosen employees: it shows each one by name and takes its heading
 * from the "title" extra, using the select-employee string when no title extra is present.
 */
package com.wellavan.lightapp.view;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

public class EmployeeSelectMultDetailActivity extends BaseMultSelectDetailActivity<EmployeeInfo>{

	@Override
	public String getTitleText() {
		String defTitle = getString(R.string.select_emp2);
		return getIntent().getStringExtra("title") == null ? defTitle : getIntent().getStringExtra("title");
	}

	@Override
	public String getItemText(EmployeeInfo obj) {
		return obj.name;
	}

}
