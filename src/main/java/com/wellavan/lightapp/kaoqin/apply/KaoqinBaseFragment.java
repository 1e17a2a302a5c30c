/*
 * Holds a needReload flag that subclasses check, as CopyToOverTimeListFragment does in onResume.
 * Owners call setNeedReload(true) to force a reload.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.support.v4.app.Fragment;

public class KaoqinBaseFragment extends Fragment {
	protected boolean needReload = false;
	public void setNeedReload(boolean needReload) {
		this.needReload = needReload;
	}
}
