/*
 * Handles the custom form's prompt about earlier input. button1 keeps cached entries and rebuilds
 * each sub-form counter from its saved keys. button2 deletes cached entries and empties the
 * in-memory caches. In both cases the tip dialog closes first and the form data for key loads
 * last.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

class FormDialogButtonListener implements ConfirmDialog.ConfirmDialogListener {
    
    final CustomFormActivity activity;

    final String key;
    
    FormDialogButtonListener(CustomFormActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 保存上次填写内容
        case R.id.button1:
            activity.tipDialog.dismiss();
            for (Map.Entry<String, ArrayList<String>> entry : activity.subFormKeys.entrySet()) {
                String id = entry.getKey();
                ArrayList<String> keyList = entry.getValue();
                // Empty key lists are skipped and leave their count unset.
                if (keyList.size() > 0) {
                    // The last key in the list is taken as the highest, so the list must be kept
                    // in ascending order.
                    String maxKey = keyList.get(keyList.size() - 1);
                    // The index is the text after the first underscore: key a_3 gives 3 and count
                    // 4, so new sub-forms number on from there. A non-numeric suffix parses as 0
                    // and gives count 1.
                    String maxIndex = maxKey.substring(maxKey.indexOf('_') + 1);
                    int count = StringUtils.parseInt(maxIndex, 0) + 1;
                    activity.subFormCounts.put(id, count);
                }
            }
            
            // Loading runs only after every counter has been filled.
            activity.loadFormData(key);
            break;
        // 清空上次填写内容
        case R.id.button2:
            activity.tipDialog.dismiss();
            SeniorVisitCacheManager dManager = SeniorVisitCacheManager.getInstance(activity);
            // Passes cacheId and the current day of the year (1 to 366) as text to the cache
            // manager's delete.
            dManager.deleteByCacheIdOrDateNotEq(activity.cacheId, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
            activity.cachedValues.clear();
            
            // Both in-memory maps are emptied before reloading, so no sub-form keys remain to
            // restore.
            activity.subFormKeys.clear();
            activity.loadFormData(key);
            break;
        }
    }
}
