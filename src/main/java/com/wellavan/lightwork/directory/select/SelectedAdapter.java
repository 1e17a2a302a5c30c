package com.wellavan.lightwork.directory.select;

import android.content.Context;

import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightwork.directory.adapter.SelectedMemberAdapter;

import java.util.ArrayList;

/**
 * The strip of people picked so far, under the name the share screen uses; see
 * {@link SelectedMemberAdapter}.
 */
public class SelectedAdapter extends SelectedMemberAdapter {

	@SuppressWarnings("unchecked")
	public SelectedAdapter(Context context, ArrayList members) {
		super(context, (ArrayList<EmployeeInfo>) members);
	}
}
