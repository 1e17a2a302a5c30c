/*
 * Hides the soft keyboard for the clicked view, when one is given, then closes the SlidePopup
 * through its animated dismiss path.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class PopupDismissClickListener implements View.OnClickListener
{
    final SlidePopup owner;
    
    PopupDismissClickListener(SlidePopup aThis)
    {
        this.owner = aThis;
    }
    
    @Override
    public void onClick(View v) {
        if(v != null)
            StringUtils.hideSoftInput(v);
        owner.dismissIfShowing();
    }
}
