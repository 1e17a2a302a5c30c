/*
 * Opens SKUDetailActivity for the tapped row, passing that report's id as the "skuId" extra and
 * sliding the screens in from the right.
 */
package com.wellavan.lightapp.sku;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.sku.model.SKUReport;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final SKUListActivity activity;
    
    ItemClickListener(SKUListActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id)
    {
        
        Intent intent = new Intent(activity.mContext,
            SKUDetailActivity.class);
        // The position counts header rows, so the header count is subtracted to index skuList. For
        // example, with one header, position 3 maps to skuList index 2.
        intent.putExtra("skuId",
            ((SKUReport) activity.skuList.get(position - activity.listView.getHeaderViewsCount())).id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
