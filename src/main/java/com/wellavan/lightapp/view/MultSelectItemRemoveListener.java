/*
 * Removes the item held in the clicked view's tag from the outer activity's items, then refreshes
 * the adapter so the row disappears.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class MultSelectItemRemoveListener implements View.OnClickListener
{
    final BaseMultSelectDetailActivity.ItemAdapter owner;
    
    MultSelectItemRemoveListener(BaseMultSelectDetailActivity.ItemAdapter aThis)
    {
        this.owner = aThis;
    }
    
    @Override
    public void onClick(View v) {
        owner.outer.items.remove(v.getTag());
        owner.outer.adapter.notifyDataSetChanged();
    }
}
