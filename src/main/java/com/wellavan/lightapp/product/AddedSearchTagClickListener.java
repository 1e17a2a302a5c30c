/*
 * Handles a tap on a search tag button. The button's own label becomes the query and is searched
 * through the activity's history path. Then the keyboard is hidden and the label is written into
 * the search box, so the box shows the query that just ran.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.Button;

import com.welmerex.gaea.client.util.StringUtils;

class AddedSearchTagClickListener implements View.OnClickListener {
    final ProductSearchActivityNew activity;

    AddedSearchTagClickListener(ProductSearchActivityNew activity) {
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
