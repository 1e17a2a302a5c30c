/*
 * Single-choice role picker: the tapped role becomes selectedRole with its flag set, the adapter
 * is refreshed, and the choice is returned at once.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

class RoleSelectItemClickListener implements AdapterView.OnItemClickListener {
	
	private final CMStoreRoleSelectActivity activity;
	
	RoleSelectItemClickListener(CMStoreRoleSelectActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Flags are cleared only up to the tapped position before the break, so later roles keep
		// theirs; a position past the end marks nothing and returns the previous selectedRole.
		for (int i = 0; activity.roles != null && i < activity.roles.size(); i++) {
			activity.roles.get(i).selected = false;
			
			if (position == i) {
				activity.roles.get(i).selected = true;
				activity.selectedRole = activity.roles.get(i);
				break;
			}
		}
		
		activity.adapter.setItems(activity.roles);
		activity.adapter.notifyDataSetChanged();
		activity.returnSelectedRole(activity.selectedRole);
	}
	
}
