/*
 * One removable row of the agency field. It inflates its own layout and shows a single text, an
 * edit icon and a bottom divider. AgencyView creates these rows, sets their text, toggles the icon
 * with setEdit and registers itself as the delete listener. The icon's clicks go to a PushReceiver
 * built around this row.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class AgencyItemView extends RelativeLayout{
	private Context context;
	private TextView inputText;
	private ImageView editIcon;
	private View bottomLine;
	
	/**
	 * Package-private with no getter; set through setDeleteListener and null until then.
	 */
	AlertConfirmListener deleteListener;

	public AgencyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater mLayoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.cm_layout_custview_agencyitem, this);
		inputText = (TextView) findViewById(R.id.custview_id_agencyitem_inputtext);
		editIcon = (ImageView) findViewById(R.id.custview_id_agencyitem_img);
		bottomLine = findViewById(R.id.cm_layout_agencyview_item_devider);
		// Wired once here, so the handler exists even while setEdit(false) keeps the icon gone.
		editIcon.setOnClickListener(new PushReceiver(this));
	}

	public void setBottomLineVisibility(boolean show) {
		if(show){
			bottomLine.setVisibility(View.VISIBLE);
		}else{
			bottomLine.setVisibility(View.GONE);
		}
	}
	public void setDeleteListener(AlertConfirmListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	public void setEdit(boolean isEdit){
		if (isEdit){
			editIcon.setVisibility(View.VISIBLE);
		}else{
			editIcon.setVisibility(View.GONE);
		}
	}

	public void setText(String content){
		inputText.setText(content);
	}

}
