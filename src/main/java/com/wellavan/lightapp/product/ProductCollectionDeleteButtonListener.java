/*
 * Keeps the collection page's delete button and its select-all state in step with the selected
 * count passed in. The count is compared with the cart manager's selected items, and the result
 * picks one of three button styles.
 */
package com.wellavan.lightapp.product;

import android.graphics.Color;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.listener.ProductSelectionListener;

class ProductCollectionDeleteButtonListener implements ProductSelectionListener {
    final ProductCollectionActivity activity;
    ProductCollectionDeleteButtonListener(ProductCollectionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSelectedCountChanged(int totalSize) {
        // Example: with 3 items selected in the manager and totalSize 3, everything counts as
        // selected and the label becomes the delete text followed by "(3)". The nonzero check
        // stops an empty selection from counting as all selected.
        if(ProductCartManager.getInstance().getSelectedItems().size() == totalSize && totalSize != 0){
            activity.setAllSelected(true);
            activity.deleteButton.setTag("2");
            activity.deleteButton.setTextColor(Color.WHITE);
            activity.deleteButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
            activity.deleteButton.setText(activity.getResources().getString(R.string.order_delete) + "(" + totalSize +")");
            return;
        }
        // Nothing selected gives the grey inactive style with tag "1" and the plain label. Any
        // partial selection gives the active style with tag "2" and the count in the label, but
        // leaves select-all off.
        if(totalSize == 0){

            activity.setAllSelected(false);
            activity.deleteButton.setTag("1");
            activity.deleteButton.setTextColor(Color.parseColor("#cccccc"));
            activity.deleteButton.setBackgroundResource(R.drawable.shape_rect_f2f2f2_normal);
            activity.deleteButton.setText(R.string.order_delete);
        }else{

            activity.setAllSelected(false);
            activity.deleteButton.setTag("2");
            activity.deleteButton.setTextColor(Color.WHITE);
            activity.deleteButton.setBackgroundResource(R.drawable.btn_bg_ff9103);
            activity.deleteButton.setText(activity.getResources().getString(R.string.order_delete) + "(" + totalSize +")");
        }
    }

}
