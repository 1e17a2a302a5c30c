/*
 * Clears a vertical date view's value when the button with id btnClear is clicked. The content
 * view loses both its text and its tag, and the button hides itself. When a cache id exists, the
 * cached record for that cache id and the view's code is deleted. The clear callback, if set, is
 * called last, after the text and the cache are already empty.
 */
package com.wellavan.lightapp.view;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;

class DateVerticalClearListener implements View.OnClickListener
{
    final BaseDateView_vertical view;
    
    DateVerticalClearListener(BaseDateView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClear:
                this.view.tvContent.setText("");
                this.view.tvContent.setTag(null);
                v.setVisibility(View.GONE);
                // 缓存不为空,就该该条记录
                if (!TextUtils.isEmpty(this.view.getCacheId())) {
                    SeniorVisitCacheManager.getInstance(this.view.getContext())
                            .deleteByCacheIdAndCode(this.view.getCacheId(), this.view.getCode());
                }
    
                if (this.view.clearCallback != null)
                    this.view.clearCallback.onClear();
                break;
        }
    }
}
