/*
 * Behaves the same as AddedSearchTagClickListener: the tapped button's label is searched through
 * searchFromHistory, then the keyboard is hidden and the label is put into the search box.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.Button;

import com.welmerex.gaea.client.util.StringUtils;

class SearchTagClickListener implements View.OnClickListener {
    final ProductSearchActivityNew activity;

    SearchTagClickListener(ProductSearchActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = ((Button) view).getText().toString();
        this.activity.searchFromHistory(text, true);
        StringUtils.hideKeyboard(view);
        this.activity.searchView.setContent(text);
    }
}
