/*
 * Handles the add and remove buttons of a BaseSelectMultView_vertical, only while the view is
 * editable. Item4 calls attachAndLoad. Each of the three clear buttons removes the item stored in
 * its own tag, then calls refreshValues so the shown values match the list. Other ids are ignored.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;

class SelectMultVerticalActionListener implements View.OnClickListener
{
    final BaseSelectMultView_vertical view;
    
    SelectMultVerticalActionListener(BaseSelectMultView_vertical aThis)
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
                    this.view.refreshValues();
                    break;
                }
            }
        }
    }
}
