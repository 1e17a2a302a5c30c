/*
 * Scrolls the country list to the letter picked on the side bar, and "*" jumps to the top row.
 */
package com.wellavan.base.login;

import com.wellavan.lightapp.kehu.share.view.SideBar;

//触摸右边栏监听
class CountrySideBarListener implements SideBar.LetterSelectListener{

    final LoginSelectCountryActivity activity;
    CountrySideBarListener(LoginSelectCountryActivity activity){
        this.activity = activity;
    }

    public void onLetterSelected(String letter) {
        if("*".equals(letter)) {
            activity.countryList.setSelection(0);
        }else {
            // The adapter returns a data index, so the header count is added to get the list row.
            // A result of -1 means no country starts with that letter, and the list stays where it
            // is.
            int position = activity.adapter.getPositionForLetter(letter.charAt(0));
            if (position != -1) {
                activity.countryList.setSelection(position + activity.countryList.getHeaderViewsCount());
            }
        }

    }

};
