/*
 * Handles a pick in the type filter popup by marking the chosen filter type, showing its name,
 * making its code the current type, reloading and closing the popup.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;
import android.widget.AdapterView;

class DaibanrenwuItemClickListener implements AdapterView.OnItemClickListener {
    
    final DaibanrenwuActivity activity;
    
    DaibanrenwuItemClickListener(DaibanrenwuActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Every flag is cleared first so only the tapped entry ends with checked = 1; position
        // indexes filterTypes directly.
        for (int i = 0; i < activity.filterTypes.size(); i++) {
            activity.filterTypes.get(i).checked = 0;
        }
        activity.filterTypes.get(position).checked = 1;
        activity.typeText.setText(activity.filterTypes.get(position).name);
        activity.currentType = activity.filterTypes.get(position).code;
        activity.refresh();
        activity.typeAdapter.notifyDataSetChanged();

        activity.typePopup.dismiss();
    }
}
