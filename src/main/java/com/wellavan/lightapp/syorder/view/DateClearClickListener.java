/*
 * Clears a date view when its clear button is tapped. It empties the shown text and its tag, hides
 * the button, deletes the cached value for this field and notifies the view's optional clear
 * listener.
 */
package com.wellavan.lightapp.syorder.view;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;

class DateClearClickListener implements View.OnClickListener {
    final SyBaseDateView dateView;

    DateClearClickListener(SyBaseDateView dateView) {
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClear:
                dateView.contentView.setText("");
                // The tag is nulled along with the text, so no earlier value stays attached to the
                // content view.
                dateView.contentView.setTag(null);
                v.setVisibility(View.GONE);
                // Cache entries are keyed by the view's cache id and code; an empty cache id means
                // nothing was cached, so no delete is attempted.
                if (!TextUtils.isEmpty(dateView.getCacheId())) {
                    SeniorVisitCacheManager
                            .getInstance(dateView.getContext())
                            .deleteByCacheIdAndCode(dateView.getCacheId(), dateView.getCode());
                }
                if (null != dateView.clearListener) {
                    dateView.clearListener.onClear();
                }
                break;

            default:
                break;
        }
    }
}
