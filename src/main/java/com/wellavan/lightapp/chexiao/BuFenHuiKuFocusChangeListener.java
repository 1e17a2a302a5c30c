/*
 * Attaches a quantity-limiting XiaoShouDanQuantityWatcher to an EditText while it has focus and
 * removes it when focus leaves. The activity's textWatchers list tracks the attached watcher
 * between these two calls.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

//数量输入限制
class BuFenHuiKuFocusChangeListener implements View.OnFocusChangeListener {
    private final BuFenHuiKuProductModifyActivity activity;

    BuFenHuiKuFocusChangeListener(BuFenHuiKuProductModifyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                // The watcher caps input at ProductPriceHelper.getMaxQuantity(), and its tip
                // string is the resource text followed by that same maximum.
                XiaoShouDanQuantityWatcher watcher = new XiaoShouDanQuantityWatcher(this,
                                ProductPriceHelper.getMaxQuantity(),
                                activity.zcCountView.getEditText(),
                                activity.getString(R.string.num_check_tips_25) + ProductPriceHelper
                                        .getMaxQuantity());
                ((EditText)v).addTextChangedListener(watcher);
                activity.textWatchers.add(watcher);
            }
            else{
                // Only the first stored watcher is detached before the list is emptied, and the
                // size check keeps get(0) from throwing when the list is empty.
                if(activity.textWatchers.size() > 0){
                    ((EditText)v).removeTextChangedListener(activity.textWatchers.get(0));
                }
                activity.textWatchers.clear();
            }
        }

}
