/*
 * Scan-code field with two layouts, one horizontal and one vertical, each holding an EditText and
 * a scan button; verShow picks which one is visible and which input getValueText reads. Both scan
 * buttons' listeners are given this view. openScanner registers this view with EventCenter and
 * starts CodeViewActivity. update takes the matching result, unregisters, and writes the scanned
 * text into both inputs. setValue also writes both inputs so the text stays the same when the
 * layout is switched.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.CustomStyleable;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.qr.CodeViewActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 扫码控件
 */
public class ScanCodeView extends CMCustomView implements Observer{

	/**
	 * Not changed anywhere in this class, so setMustinput("1") always shows the mark.
	 */
	private boolean editable = true;
	private String originalValue = "";
	
	/**
	 * False by default, so the horizontal input is read until setVerShow(true) is called.
	 */
	protected boolean verShow = false;

    private Context context;
	private View mustMark;
	private TextView labelView;
	private View bottomLine;
	private View horizontalLayout;
	private View horizontalScanButton;
	private EditText horizontalInput;
	private View verticalLayout;
	private View verticalScanButton;
	private EditText verticalInput;

	public ScanCodeView(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_scancodeview, this);
		mustMark = this.findViewById(R.id.ivMust);
		labelView = (TextView) this
				.findViewById(R.id.custview_id_scanview_label);
		bottomLine = this.findViewById(R.id.bottomLine);
		horizontalLayout = this.findViewById(R.id.custview_id_scanview_ll_h);
		horizontalScanButton = this.findViewById(R.id.ivScan_h);
		horizontalInput = (EditText)this.findViewById(R.id.custview_id_scanview_inputtext_h);
		verticalLayout = this.findViewById(R.id.custview_id_scanview_ll_v);
		verticalScanButton = this.findViewById(R.id.ivScan_v);
		verticalInput = (EditText)this.findViewById(R.id.custview_id_scanview_inputtext_v);

		horizontalScanButton.setOnClickListener(new ScanHorizontalClickListener(this));
        verticalScanButton.setOnClickListener(new ScanVerticalClickListener(this));
		if (atts != null) {
			TypedArray ta = context.obtainStyledAttributes(atts,
					CustomStyleable.customText);
			// 按 customText 属性下标读取
			float txt = ta.getFloat(1, 16);
			float lbl = ta.getFloat(6, 16);
			int txtColor = ta.getColor(2, 0xff1a1a1a);
			int hintColor = ta.getColor(4, 0xffcccccc);
			int lblColor = ta.getColor(7, 0xff666666);
			CharSequence txtContent = ta.getText(0);
			CharSequence hint = ta.getText(3);
			CharSequence lblTxt = ta.getText(5);
			// Size, color, text and hint go to both inputs so either layout looks the same once
			// shown.
			horizontalInput.setTextSize(txt);
			verticalInput.setTextSize(txt);
			labelView.setTextSize(lbl);
			horizontalInput.setTextColor(txtColor);
			verticalInput.setTextColor(txtColor);
			horizontalInput.setHintTextColor(hintColor);
			verticalInput.setHintTextColor(hintColor);
			labelView.setTextColor(lblColor);

			if (txtContent != null) {
				horizontalInput.setText(txtContent);
				verticalInput.setText(txtContent);
			}
			if (hint != null) {
				horizontalInput.setHint(hint);
				verticalInput.setHint(hint);
			}
			if (lblTxt != null) {
				labelView.setText(lblTxt);
			}
			ta.recycle();
		}


	}

	@Override
	public boolean isChanged() {
		String value = getValueText().toString().trim();

		// The current text is trimmed but the baseline is not, so " ABC " matches a baseline of
		// "ABC".
		return !originalValue.equals(value);
	}

	@Override
	public CharSequence getLabelText() {
		return labelView.getText().toString();
	}

	@Override
	public CharSequence getValueText() {
		// Reads only the visible layout's input; text typed into the hidden one is ignored.
		return verShow?verticalInput.getText().toString():horizontalInput.getText().toString();
	}


	public void openScanner() {
        // Registers before starting the scanner so a result posted while it is open is not missed.
        EventCenter.getInstance().addObserver(this);
        Intent intent = new Intent(context, CodeViewActivity.class);
        // customerList is sent as "returnTo", and update later matches a result only when its key
        // equals customerList.
        intent.putExtra("returnTo", customerList);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        }
    }

	@Override
	public void setBottomLineStatus(boolean show) {
		if (show) {
			bottomLine.setVisibility(View.VISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}
	}


	@Override
	public void setLabel(CharSequence label) {
		this.labelView.setText(label);
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		if ("1".equals(mustinput) && editable) {
			mustMark.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setValue(String value) {
		// Both inputs get the value, and the baseline is set for isChanged.
		horizontalInput.setText(value);
		verticalInput.setText(value);
		this.originalValue = value;
	}

	@Override
	public void update(Observable observable, Object data) {
		if(data!=null&&data instanceof EventMessage){
			// Messages with another key or with data that is not an Intent are ignored, and the
			// view stays registered.
			if(customerList.equals(((EventMessage) data).key) && ((EventMessage) data).data instanceof Intent){
				Intent intent = (Intent)((EventMessage) data).data;
				// Unregisters on the first matching result, even if its "result" extra is empty,
				// so each openScanner call gets one result.
				EventCenter.getInstance().deleteObserver(this);
				String rlt = intent.getStringExtra("result");
				// An empty or missing result leaves both inputs unchanged and nothing is cached.
				if(!TextUtils.isEmpty(rlt)){
					horizontalInput.setText(rlt);
					verticalInput.setText(rlt);
					// The scanned text is cached under the field code only when a cache key is
					// set.
					if(!TextUtils.isEmpty(getCacheKey())){
						//保存轻应用拜访记录
						com.wellavan.lightapp.visit.util.VisitPositionHelper.saveVisitCache(getContext(),getCacheKey(),getCode(),rlt);
					}

				}
			}
		}
	}

	public void setVerShow(boolean verShow) {
		this.verShow = verShow;
		// Vertical mode stretches the label to full width above its input; horizontal mode fixes
		// the label at 80dp beside its input.
		if (verShow) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			labelView.setLayoutParams(lp);

			horizontalLayout.setVisibility(View.GONE);
			verticalLayout.setVisibility(View.VISIBLE);
		}else {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelView.getLayoutParams();
			lp.width = DisplayUtils.dipToPx(context, 80);
			labelView.setLayoutParams(lp);

			horizontalLayout.setVisibility(View.VISIBLE);
			verticalLayout.setVisibility(View.GONE);
		}
	}

	
}
