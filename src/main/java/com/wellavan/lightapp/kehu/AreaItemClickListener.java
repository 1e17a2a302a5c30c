/*
 * Returns the tapped recent area to the caller as the activity result and closes the screen.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.base.db.cmfilteritem.CMFilterItem;

class AreaItemClickListener implements AdapterView.OnItemClickListener {

    final CMRecentSelectedAreaActivity activity;

    AreaItemClickListener(CMRecentSelectedAreaActivity cmrecentselectedareaactivity) {
        this.activity = cmrecentselectedareaactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Here position indexes filterItems directly, with no header offset.
        CMFilterItem mCMFilterItem = (CMFilterItem) activity.filterItems.get(position);
        Intent mIntent = new Intent();
        // The extra key "cmFilterItem" is what the caller must read back; putExtra accepts the
        // item only because CMFilterItem is a Serializable or Parcelable type.
        mIntent.putExtra("cmFilterItem", mCMFilterItem);
        activity.setResult(Activity.RESULT_OK, mIntent);
        activity.finish();
    }

}
