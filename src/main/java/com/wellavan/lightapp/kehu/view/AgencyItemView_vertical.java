/*
 * Makes one row of the agency list: it inflates a text and delete-icon layout into itself, shows a
 * name through setText, and hides the delete icon when setEdit is false.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class AgencyItemView_vertical extends RelativeLayout {

	
	private TextView inputText;
	private ImageView deleteIcon;
	ViewClickHandler deleteListener;
	
	
	
	public AgencyItemView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_agencyitem_vertical, this);
		
		inputText = findViewById(R.id.custview_id_agencyitem_inputtext);
		deleteIcon = findViewById(R.id.custview_id_agencyitem_img);
		
		// Icon clicks go through AgencyItemClickListener, which is built with this row;
		// refreshViews in the list view then sets deleteListener.
		deleteIcon.setOnClickListener(new AgencyItemClickListener(this));
	}
	

	public void setDeleteListener(ViewClickHandler l){
		deleteListener = l;
	}
	
	public void setText(String text){
		inputText.setText(text);
	}
	
	public void setEdit(boolean edit){
		if(edit)
			deleteIcon.setVisibility(VISIBLE);
		else
			deleteIcon.setVisibility(GONE);
	}
	
}
