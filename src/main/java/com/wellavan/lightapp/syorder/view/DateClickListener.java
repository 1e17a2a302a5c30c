/*
 * Routes a click on a date view to its owner: a titled dialog when a pick title is set, otherwise
 * the bare picker.
 */
package com.wellavan.lightapp.syorder.view;

import android.view.View;

class DateClickListener implements View.OnClickListener {
    final SyBaseDateView owner;
    DateClickListener(SyBaseDateView owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.pickTitle != null){
            owner.showDialog(owner.pickTitle, owner.contentView);
        }else {
            owner.showPicker(owner.contentView);
        }
    }
}
