/*
 * Toggles selection of a tapped agency row. It keeps the row's selected flag, the activity's
 * selectedItems list and the count on the select button in step.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class AgencyItemClickListener implements AdapterView.OnItemClickListener{

	final CMRecentSelectAgencyActivity activity;
	
	AgencyItemClickListener (CMRecentSelectAgencyActivity cmrecentselectagencyactivity){
		activity = cmrecentselectagencyactivity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is shifted down by one before indexing allItems: position 1 maps to
		// item 0.
		if( position-1 < activity.allItems.size()){
			
			CustomerInfo mCustomerInfo = (CustomerInfo) activity.allItems.get(position-1);
			// Rows whose checkState is 13 or 14 ignore taps entirely and never enter
			// selectedItems.
			if(mCustomerInfo.checkState==13||mCustomerInfo.checkState==14){
				
			}
			else{
				if(mCustomerInfo.selected){
					mCustomerInfo.selected = false;
					activity.allItems.set(position-1, mCustomerInfo);
					activity.agencyAdapter.notifyDataSetChanged();
					// Matching is by id, not object identity, so any copy of the customer is
					// removed from selectedItems.
					for(int j = 0;j< activity.selectedItems.size();j++){
						if(((CustomerInfo) activity.selectedItems.get(j)).id.equals(mCustomerInfo.id)){
							activity.selectedItems.remove(j);
						}
					}	
					activity.selectButton.setText(activity.getString(R.string.ok)+"("+activity.selectedItems.size()+")");
				}
				else{
					mCustomerInfo.selected = true;
					activity.allItems.set(position-1, mCustomerInfo);
					activity.selectedItems.add(mCustomerInfo);
					activity.agencyAdapter.notifyDataSetChanged();
				}
				// The button label is rebuilt from selectedItems.size(); for example two selected
				// rows give the ok text followed by "(2)".
				activity.selectButton.setText(activity.getString(R.string.ok)+"("+activity.selectedItems.size()+")");
			}
		}
	}
}
