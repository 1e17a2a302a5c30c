/*
 * Shows a code-entry field that can be typed into or filled from a scan screen. It keeps
 * horizontal and vertical input rows with the same text and reads from whichever one verShow
 * selects. openOcrScan registers the view with EventCenter and starts CodeViewActivity with
 * eventTag and the OCR settings. update accepts only a ResultEvent whose key equals eventTag: it
 * copies the "result" string into both inputs, refreshes the asset-code comparison, and caches the
 * code when a cache key exists. The observer is removed on a matching result or when the view
 * detaches.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.qr.CodeViewActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 编号扫描
 */
public class ScanCodeView_vertical extends CMCustomView implements Observer {

	/**
	 * Holds the trimmed text last passed to setValue and is compared against the trimmed current
	 * input.
	 */
	private String originalValue = "";

	public ScanCodeView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.cm_layout_custview_scancodeview_vertical,
				this);

		mustIcon = this.findViewById(R.id.ivMust);
		label = ((TextView) this
				.findViewById(R.id.custview_id_scanview_label));
		bottomLine = this.findViewById(R.id.bottomLine);

		// There are two complete input rows, horizontal and vertical. setVerShow makes one visible
		// and hides the other.
		horizontalLayout  = this.findViewById(R.id.custview_id_scanview_ll_h);
		scanIconH = this
				.findViewById(R.id.ivScan_h);
		clearIconH = this.findViewById(R.id.ivClear_h);
		inputH = (EditText) this
				.findViewById(R.id.custview_id_scanview_inputtext_h);
		verticalLayout = this.findViewById(R.id.custview_id_scanview_ll_v);
		scanIconV = this.findViewById(R.id.ivScan_v);
		clearIconV = this.findViewById(R.id.ivClear_v);
		inputV = (EditText) this
				.findViewById(R.id.custview_id_scanview_inputtext_v);

		resultLayout = (LinearLayout) this
                .findViewById(R.id.id_scan_result_lay);
        resultText = (TextView) this.findViewById(R.id.id_scan_result_tv);
        resultLayout.setVisibility(View.GONE);
		
		scanIconH.setOnClickListener(new ScanCodeClickListener(this));
		scanIconV.setOnClickListener(new ScanCodeSecondClickListener(this));

		clearIconH.setOnClickListener(new ScanCodeClearListener(this));
		inputH.addTextChangedListener(new ScanCodeHTextWatcher(this));
		
		clearIconV.setOnClickListener(new ScanCodeTextClearListener(this));
		inputV.addTextChangedListener(new ScanCodeVTextWatcher(this));

		// The customText attributes are read by index: 0 hint, 1 text, 2 text color, 3 hint color,
		// 4 label color, 5 label text, 6 text size, 7 label size. The defaults given apply when an
		// attribute is absent.
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					com.welmerex.gaea.client.base.R.styleable.customText);
			float textSize = ta.getFloat(
					6,
					16);
			float labelSize = ta
					.getFloat(7,
							14);
			int textColor = ta.getColor(
					2,
					0xff1a1a1a);
			int textHintColor = ta.getColor(
					3,
					0xffcccccc);
			int labelColor = ta.getColor(
					4,
					0xff666666);
			CharSequence text = ta
					.getText(1);
			CharSequence textHint = ta
					.getText(0);
			CharSequence labelText = ta
					.getText(5);

			// TextView.setTextSize(float) treats the number as sp, so 16 means 16 sp.
			inputH.setTextSize(textSize);
			inputV.setTextSize(textSize);			
			label.setTextSize(labelSize);
			inputH.setTextColor(textColor);
			inputV.setTextColor(textColor);			
			inputH.setHintTextColor(textHintColor);
			inputV.setHintTextColor(textHintColor);
			label.setTextColor(labelColor);

			// Text, hint and label are left untouched when their attributes are missing, so the
			// layout's own values stay.
			if (text != null) {
				inputH.setText(text);
				inputV.setText(text);
			}
			if (textHint != null) {
				inputH.setHint(textHint);
				inputV.setHint(textHint);
			}
			if (labelText != null) {
				label.setText(labelText);
			}
			// The TypedArray is recycled only after every value has been read, because it must not
			// be used after recycling.
			ta.recycle();
		}
	}

	/**
	 * Defaults to the horizontal row, so getFieldValue reads inputH until setVerShow(true) is
	 * called.
	 */
	protected boolean verShow = false;
	
	// 编号是否可输入
	boolean canInput = false;
	private View mustIcon;
	private TextView label;
	private View horizontalLayout;
    private View scanIconH;
    View clearIconH;
	EditText inputH;
	private View verticalLayout;
    private View scanIconV;
    View clearIconV;
	EditText inputV;
	private View bottomLine;
    private Context context;
	
	/**
	 * Both sides are trimmed. For example, an original value of " A1 " is stored as "A1", and an
	 * input of "A1 " still counts as unmodified.
	 */
	@Override
	public boolean isModified() {
		String tmp = this.getFieldValue().toString().trim();
		return !originalValue.equals(tmp);
	}

	@Override
	public CharSequence getFieldLabel() {
		// 返回字段的label，用于输入不合法时刻的提示
		return label.getText().toString();
	}

	/**
	 * Only the visible row's input is read, which is why setValue and update write the same text
	 * to both.
	 */
	@Override
	public CharSequence getFieldValue() {
		// 返回字段的内容
		return verShow ? inputV.getText().toString() : inputH.getText().toString();
	}

	@Override
	public void setValue(String value) {
		// Writing both rows keeps the value the same when the orientation changes later.
		inputH.setText(value);
		inputV.setText(value);
		// Stored trimmed, matching the trimmed comparison in isModified. Null is kept as empty.
		originalValue = value == null ? "" : value.trim();
	}
	
	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		// Unlike the radio view, this shows the marker with no editable check.
		if ("1".equals(mustinput)) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void setLabel(CharSequence labelStr) {
		label.setText(labelStr);
	}

	public void setHint(String hintStr) {
		inputH.setHint(hintStr);
		inputV.setHint(hintStr);
	}

	public void setScanShow(boolean isShow) {
		scanIconH
        .setVisibility(isShow ? View.VISIBLE : View.GONE);
		scanIconV
        .setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Stores the flag in canInput and enables or disables both inputs together.
	 */
	public void setCanInput(boolean isInput) {
		canInput = isInput;
		inputH.setEnabled(isInput);
		inputV.setEnabled(isInput);
	}
	
    /**
     * These OCR settings are only passed along as intent extras when the scan screen opens. Until
     * they are set, the defaults are false and empty.
     */
    private boolean ocrInput = false;
    private String ocrAk = "";
    private String ocrSk = "";
    
    public void setOCRInput(boolean isInput) {
    	this.ocrInput = isInput;
    }
    
    public void setOCR_AK(String ak) {
    	this.ocrAk = ak;
    }

    public void setOCR_SK(String sk) {
    	this.ocrSk = sk;
    }
	
	/**
	 * 扫描按钮点击
	 */
	public void openOcrScan() {		
		// Registers before launching, so the result event can reach update. update unregisters on
		// a matching result, and onDetachedFromWindow unregisters otherwise.
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(context, CodeViewActivity.class);
		// The scan screen returns this tag as the event key, and update accepts only events whose
		// key equals eventTag.
		intent.putExtra("returnTo", eventTag);
		intent.putExtra("byocrinput", this.ocrInput);
		intent.putExtra("AK", this.ocrAk);
		intent.putExtra("SK", this.ocrSk);
		context.startActivity(intent);
		// The slide transition applies only when the context is an Activity.
		if(context instanceof Activity) {
			((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}		
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters in case the scan screen never sent a matching result.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean showBottomLine) {
		bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
	}
    
    
    /**
     * 扫描后结果回调
     */
	@Override
	public void update(Observable observable, Object data) {
		// Accepts only a ResultEvent with this view's tag that carries an Intent. Events for other
		// fields pass through unchanged.
		if (data != null && data instanceof ResultEvent
				&& eventTag.equals(((ResultEvent) data).key)
				&& ((ResultEvent) data).data instanceof Intent) {
			Intent mData = (Intent) ((ResultEvent) data).data;

			// After this, later events with the same tag are ignored until openOcrScan registers
			// the view again.
			EventCenter.getInstance().deleteObserver(this);

			String result = mData.getStringExtra("result");
			
			// An empty result leaves both inputs and the cache untouched.
			if (!TextUtils.isEmpty(result)) {
				inputH.setText(result);
			    inputV.setText(result);			    			
			    
			    // Runs after the text is set, so the comparison uses the newly scanned code.
			    updateResultStatus();
			    
			    if (!TextUtils.isEmpty(getCacheKey())) {
					// 缓存用户操作
					VisitUtils.saveVisitCache(getContext(), getCacheKey(), getCacheItemId(), result);
				}
			}
		}
	}    

	public void setVerShow(boolean show) {
		verShow = show;
		// In vertical mode the label takes the full width above the input. In horizontal mode it
		// is set to 80 through StringUtils.toPixels. Both branches cast to
		// LinearLayout.LayoutParams, which assumes the label's parent is a LinearLayout.
		if (verShow) {
			((LinearLayout.LayoutParams) label
	   				.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
	           // Passing the edited params back to setLayoutParams requests a new layout so the
	           // width change appears.
	           label.setLayoutParams(label.getLayoutParams());
	           horizontalLayout.setVisibility(View.GONE);
	           verticalLayout.setVisibility(View.VISIBLE);
	    }else {
	    	((LinearLayout.LayoutParams) label
	    			.getLayoutParams()).width = StringUtils
		                .toPixels(context, 80);
	            label.setLayoutParams(label
		                .getLayoutParams());
	    	horizontalLayout.setVisibility(View.VISIBLE);
	        verticalLayout.setVisibility(View.GONE);		        
	    }
	}
	
	/* ---------------------------------------------------------------- */
	  // 编号对比结果显示及更新
    /* ---------------------------------------------------------------- */
    private LinearLayout resultLayout;
    private TextView resultText;
    /**
     * The expected code that scanned input is compared against. When it is null or empty, the
     * result row is hidden.
     */
    private String assetCode;

    /**
     * The result row is refreshed right away, so it reflects the code already entered.
     */
    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
        updateResultStatus();
    }

    /**
     * For example, with assetCode "A100", an input of "A100" or "100" shows the match text (the
     * second through substring(1)), "200" shows the no-match text, and an empty input shows the
     * no-data text.
     */
    private void updateResultStatus() {
        if (TextUtils.isEmpty(assetCode)) {
            resultLayout.setVisibility(View.GONE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            String newCode = this.getFieldValue().toString();
            if (TextUtils.isEmpty(newCode)) {
                resultText.setText(R.string.asset_str_scan_nodata);
            } else if (assetCode.equals(newCode)
                    || assetCode.substring(1).equals(newCode)) {
                resultText.setText(R.string.asset_str_scan_match);
            } else {
                resultText.setText(R.string.asset_str_scan_nomatch);
            }
        }
    }
}
