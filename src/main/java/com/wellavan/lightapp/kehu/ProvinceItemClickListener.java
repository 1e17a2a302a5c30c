/*
 * Returns the tapped province's key to the caller as provinceCode and closes the screen.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.model.NamedText;

class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final CMCreditProvinceActivity activity;

	ProvinceItemClickListener(CMCreditProvinceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position minus 1 skips one row above the data, so row 1 reads provinces index 0.
		NamedText nt = (NamedText) activity.provinces.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("provinceCode", nt.key);
		// The caller receives result code 0 carrying the provinceCode extra.
		activity.setResult(0, intent);
		activity.back();
	}
}
