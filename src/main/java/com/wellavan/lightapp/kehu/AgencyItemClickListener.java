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
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// Positions are shifted by one, for a header row at position 0; position 0 itself would
		// give index -1.
		if( i-1 < activity.agencies.size()){
			
			CustomerInfo mCustomerInfo = activity.agencies.get(i-1);
			// Items with status 13 or 14 cannot be selected, and tapping them does nothing.
			if(mCustomerInfo.checkState==13||mCustomerInfo.checkState==14){
				
			}
			else{
				if(mCustomerInfo.selected){
					mCustomerInfo.selected = false;
					activity.agencies.set(i-1, mCustomerInfo);
					activity.adapter.notifyDataSetChanged();
					// Removing inside a forward loop skips the element that follows each removal.
					for(int j = 0;j< activity.selectedAgencies.size();j++){
						if(activity.selectedAgencies.get(j).id.equals(mCustomerInfo.id)){
							activity.selectedAgencies.remove(j);
						}
					}	
					activity.okButton.setText(activity.getString(R.string.ok)+"("+activity.selectedAgencies.size()+")");
				}
				else{
					mCustomerInfo.selected = true;
					activity.agencies.set(i-1, mCustomerInfo);
					activity.selectedAgencies.add(mCustomerInfo);
					activity.adapter.notifyDataSetChanged();
				}
				activity.okButton.setText(activity.getString(R.string.ok)+"("+activity.selectedAgencies.size()+")");
			}
		}
	}
}
