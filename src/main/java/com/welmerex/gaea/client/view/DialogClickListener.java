/*
 * Callback that receives the clicked dialog button view.
 */
package com.welmerex.gaea.client.view;

import android.view.View;

public interface DialogClickListener {
	void onClick(View view);
}
