/*
 * A label row that shows a credit record's name in a clickable block that opens details through
 * CreditDetailClickListener. The row's widgets exist only after createView has inflated the
 * layout.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CreditInfo;

public class CreditLabelViewV extends  BaseLabelView  {

	private TextView nameText;
	private LinearLayout infoLayout;
	private View rootView2;
	Context context;
	CreditInfo creditInfo ;

	public CreditLabelViewV(Context context) {
		super(context, null);
		this.context = context;
	}

	public CreditLabelViewV(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public View createView() {
		rootView2 = View.inflate(getContext(),
				R.layout.credit_label_view_layout, null);
		// setBottomShort and setCreditInfo use views found here, so both need createView to have
		// run first.
		infoLayout = (LinearLayout) rootView2.findViewById(R.id.cm_check_info);
		nameText = (TextView) rootView2.findViewById(R.id.cm_check_name_tv);

		infoLayout.setOnClickListener(new CreditDetailClickListener(this));
		return rootView2;
	}

	public void setBottomShort() {
		View line = rootView2.findViewById(R.id.bottomLine);
		View line2 = rootView2.findViewById(R.id.bottomLineTwo);

		line.setVisibility(View.GONE);
		line2.setVisibility(View.VISIBLE);
	}

	public void setCreditInfo(CreditInfo creditInfo) {
		this.creditInfo = creditInfo;
		// A null record or an empty name hides the block, yet the record is still stored.
		if (creditInfo != null && !TextUtils.isEmpty(creditInfo.name)) {
			infoLayout.setVisibility(View.VISIBLE);
			nameText.setText(creditInfo.name);
		} else {
			infoLayout.setVisibility(View.GONE);
		}

	}
	
}
