/*
 * Handles taps on the collection list. In edit mode a tap flips the row's checkbox. Otherwise it
 * opens the detail activity class that the cart manager supplies, passing that row's product.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.welmerex.wellavan.client.R;

class ProductCollectionItemClickListener implements AdapterView.OnItemClickListener {

    final ProductCollectionActivity activity;
    ProductCollectionItemClickListener(ProductCollectionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter count are ignored, so getProduct is only asked for rows
        // it holds.
        if(position < activity.listAdapter.getCount()){
            if(activity.editMode){
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);
                checkBox.setChecked(!checkBox.isChecked());
            }else{

                Intent intent = new Intent(activity.mContext, ProductCartManager.getInstance().getDetailActivityClass());
                intent.putExtra("product", activity.listAdapter.getProduct(position));
                // Request code 1002 identifies this launch when the detail screen returns its
                // result to the activity.
                activity.startActivityForResult(intent, 1002);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }

    }
}
