/*
 * A customer multi-select detail screen whose title is the title intent extra when present, else
 * the default opt-customer string, and whose rows show each customer's name.
 */
package com.wellavan.lightapp.view;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

public class CustomerSelectMultDetailActivity extends BaseMultSelectDetailActivity<CustomerInfo> {
	
	@Override
	public String getTitleText() {
		String title = getString(R.string.chexiao_str_opt_customer);
		if(getIntent().getStringExtra("title")!=null){
			title = getIntent().getStringExtra("title");
		}
		return  title;
	}
	
	
	@Override
	public String getItemText(CustomerInfo item) {
		return item.name;
	}

}
