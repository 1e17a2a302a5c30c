/*
 * Dismisses the BaseCustomView's rule dialog when the clicked button has id button2; clicks on any
 * other button id do nothing.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;

class CustomViewClickListener implements com.wellavan.compons.view.ButtonDialog.OnButtonClickListener
{
    final BaseCustomView view;
    
    CustomViewClickListener(BaseCustomView aThis)
    {
        this.view = aThis;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button2:
                this.view.ruleDialog.dismiss();
                break;
        }
    }
}
