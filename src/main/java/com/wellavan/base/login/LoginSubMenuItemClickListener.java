/*
 * Opens a tapped login submenu entry through LoginUtils.openMenuItem.
 */
package com.wellavan.base.login;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.util.LoginUtils;

/**
 * login sub menu list item click listener
 */
class LoginSubMenuItemClickListener implements AdapterView.OnItemClickListener {
   final LoginSubMenuActivity activity;
   LoginSubMenuItemClickListener(LoginSubMenuActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
         long id) {
      // Positions beyond menuItems are ignored. A null entry, or one with children, opens nothing.
      if (position < activity.menuItems.size()) {
         MenuItem menuItem = activity.menuItems.get(position);
         if ((menuItem != null) && (menuItem.children.size() == 0)) {
            LoginUtils.openMenuItem(menuItem, activity);
         }
      }
   }
}
