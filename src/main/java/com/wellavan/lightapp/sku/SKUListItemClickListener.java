/*
 * Opens the detail screen for the tapped report, passing its skuId.
 */
package com.wellavan.lightapp.sku;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.sku.model.SkuListItem;

class SKUListItemClickListener implements AdapterView.OnItemClickListener
{
	final SKUListActivity listActivity;
	
	SKUListItemClickListener(SKUListActivity act)
	{
		listActivity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
        Intent intent = new Intent(listActivity.context, SKUDetailActivity.class);
        // The list position counts header rows, so they are subtracted to index skuList; with one
        // header, position 3 reads skuList entry 2.
        intent.putExtra(
                "skuId",
                ((SkuListItem) listActivity.skuList.get(position
                        - listActivity.listView.getHeaderViewsCount())).skuId);
        listActivity.startActivity(intent);
        listActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
