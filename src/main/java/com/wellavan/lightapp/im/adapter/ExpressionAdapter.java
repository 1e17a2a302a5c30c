package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.welmerex.gaea.client.util.StringUtils;

import java.util.List;

/**
 * 表情网格: each item is the drawable name of an expression (im_ee_N), the last of a page the
 * delete key "im_delete_expression"; getItem hands back the name itself.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(getContext());
			int size = StringUtils.dipToPx(getContext(), 36.0F);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		String name = getItem(position);
		int resId = getContext().getResources().getIdentifier(name, "drawable", getContext().getPackageName());
		if (resId == 0 && "im_delete_expression".equals(name)) {
			resId = android.R.drawable.ic_input_delete;
		}
		view.setImageResource(resId);
		return view;
	}
}
