/*
 * Clears a BaseDateView's value when the button with id btnClear is clicked. The content view
 * loses its text and tag, and the button hides itself. When a cache id exists, the cached record
 * matching that id and the view's code is deleted. The clear listener, if set, is called last,
 * once everything is already empty.
 */
package com.wellavan.lightapp.view;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;

class DateViewClearListener implements android.view.View.OnClickListener
{
    final BaseDateView view;
    
    DateViewClearListener(BaseDateView aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnClear:
            this.view.contentView.setText("");
            this.view.contentView.setTag(null);
            v.setVisibility(View.GONE);
            // 缓存不为空,就该该条记录 
            if (!TextUtils.isEmpty(this.view.getCacheId())) {
                
                SeniorVisitCacheManager.getInstance(this.view.getContext())
                    .deleteByCacheIdAndCode(this.view.getCacheId(), this.view.getCode());
            }

            if (this.view.clearListener != null)
                this.view.clearListener.onClear();
            break;
        }
    }
}
