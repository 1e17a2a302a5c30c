/*
 * Handles the add and remove buttons of a BaseSelectMultView, acting only while the view is
 * editable. Item4 calls attachAndLoad. The three clear buttons share one case: it removes the item
 * stored in the clicked button's tag, then refreshes the view. Other ids are ignored.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;

class SelectMultActionListener implements View.OnClickListener
{
    final BaseSelectMultView view;
    
    SelectMultActionListener(BaseSelectMultView aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        if (this.view.editable)
        {
            switch (v.getId()) {
                case R.id.item4:
                    this.view.attachAndLoad();
                    break;
                case R.id.itemClear1:
                case R.id.itemClear2:
                case R.id.itemClear3:
                {
                    this.view.items.remove(v.getTag());
                    this.view.refreshView();
                    break;
                }
            }
        }
    }
}
