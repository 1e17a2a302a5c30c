/*
 * Handles a tap in the country list. It returns the chosen country's dial code as the
 * "countryCode" result extra, saves it under "cuslogin_select_country_code" and finishes the
 * activity. The row is read from searchResults while a search is active and from the full
 * countries list otherwise.
 */
package com.wellavan.base.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.model.CountryInfo;

class CountryItemClickListener implements AdapterView.OnItemClickListener{

    final LoginSelectCountryActivity activity;
    CountryItemClickListener(LoginSelectCountryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 返回所选国家区号
        int offset = activity.countryList.getHeaderViewsCount();
        // List positions count header rows, so subtracting them gives the data index. For example,
        // with one header, position 3 maps to index 2, and a tap on the header gives -1 and
        // returns early.
        int pos = position - offset;
        if(pos < 0) { return; }
        if(activity.isSearching){
            // A null list or an index past its end ignores the tap and leaves the activity open.
            if(activity.searchResults!=null && activity.searchResults.size()>pos) {
                Intent data = new Intent();
                // The country's dialling code is returned and saved as the last selection.
                data.putExtra("countryCode", ((CountryInfo) activity.searchResults.get(pos)).dialCode);
                AppHelper.saveString(
                        activity,
                        "cuslogin_select_country_code",
                        ((CountryInfo) activity.searchResults.get(pos)).dialCode);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }else{
            if(activity.countries!=null && activity.countries.size()>pos) {
                Intent data = new Intent();
                data.putExtra("countryCode", ((CountryInfo) activity.countries.get(pos)).dialCode);
                AppHelper.saveString(activity,
                        "cuslogin_select_country_code",
                        ((CountryInfo) activity.countries.get(pos)).dialCode);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        }
    }
}
