/*
 * Declares a one-method click callback that receives the clicked View.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

public interface ViewClickHandler{
    void onClick(View view);
}
