/*
 * Wraps a labelled multi-line EditText for report fields. Text changes, clicks and touches on the
 * input are passed to optional public listeners. setValue loads text through DailySmileUtils and
 * records it as the baseline, and isValueChanged compares the current text against that baseline.
 * Other setters adjust the label, hint, colour, length limit, number input and required marker.
 */
package com.welmerex.dailyreport.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;

/**
 * 多行文本输入
 */
public class DailyMultilineTextView extends CMCustomView {
	/**
	 * Baseline for isValueChanged; empty until setValue is called.
	 */
	protected String originalValue = "";
	protected View mustIcon;
	protected View bottomLine;
	protected TextView labelView;
	protected EditText inputText;
	Context context;
	public DailyMultilineTextView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
    this.context = paramContext;
		LayoutInflater layoutInflater = (LayoutInflater) paramContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.daily_layout_custview_multilinetextview,
				this);

		mustIcon = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		inputText = (EditText) findViewById(R.id.custview_id_multitv_inputtext);
		// On each change, passes the full current text to textChangedListener, not just the
		// changed range.
		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
        if(textChangedListener != null) {
          textChangedListener.onEdited(inputText.getText());
        }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
    
    inputText.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if(textClickListener != null) {
          textClickListener.onTextClick(v);
        };
      }
      
    });
    
    // Returns false so the EditText still handles the touch itself, keeping its focus and cursor
    // behaviour.
    inputText.setOnTouchListener(new OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if(textTouchListener != null) {
          textTouchListener.onViewTouched(v, event);
        }
        return false;
      }
    });
    
		labelView = (TextView) findViewById(R.id.custview_id_multitv_label);
	}

	public void appendText(CharSequence paramCharSequence) {
		this.inputText.append(paramCharSequence);
	}

	@Override
	public boolean isValueChanged() {
		// Compares untrimmed text, so added trailing spaces count as a change even though
		// getValueText trims them.
		return !originalValue.equals(inputText.getText().toString());
	}

	@Override
	public CharSequence getLabelText() {
		return this.labelView.getText().toString();
	}

  public boolean isInputFocused() {
    return inputText.isFocused();
  }
  
	@Override
	public CharSequence getValueText() {
		return this.inputText.getText().toString().trim();
	}

  public Editable getEditable() {
    return inputText.getText();
  }
  
  public int getSelectionStart() {
    return inputText.getSelectionStart();
  }
  
  public Editable getEditableText() {
    return inputText.getEditableText();
  }
	@Override
	public void setBottomLineStatus(boolean paramBoolean) {
		this.bottomLine.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
	}

	public void setContentColor(int paramInt) {
		this.inputText.setTextColor(paramInt);
	}

	public void setHint(String paramString) {
		this.inputText.setHint(paramString);
	}

	@Override
	public void setLabel(CharSequence paramCharSequence) {
		this.labelView.setText(paramCharSequence);
	}

	@Override
	public void setMaxlen(String paramString) {
		// Unparseable or non-positive values leave the filters unchanged. "200" sets a
		// 200-character limit and replaces any filters already on the input.
		int i = DisplayUtils.parseInt(paramString, 0);
		if (i > 0)
			this.inputText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					i) });
	}
	
  protected String modelId;
	public void setModel_id(String modelId){
	  this.modelId = modelId;
	}

	/**
	 * Only "1" shows the required marker; otherwise the marker is made invisible but still takes
	 * space.
	 */
	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
    if("1".equals(mustinput)){
      mustIcon.setVisibility(View.VISIBLE);
    }else{
      mustIcon.setVisibility(View.INVISIBLE);
    }
	}

	public void setNumberType() {
		// Allows signed decimal numbers from the numeric keyboard.
		this.inputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
  
  /**
   * Called from the TextWatcher; while it is null, changes are not reported.
   */
  public EditableListener textChangedListener;
  public void setOnTextChangedListener(EditableListener l) {
    textChangedListener = l;
  }
  
  public interface OnTextClickListener {
    void onTextClick(View v);
  }

  public OnTextClickListener textClickListener;
  public void setOnTextClickListener(OnTextClickListener l) {
    textClickListener = l;
  }
  
  public TouchListener textTouchListener;
  public void setOnTextTouchListener(TouchListener l) {
    textTouchListener = l;
  }
  
  public void setSelection(int pos) {
    inputText.setSelection(pos);
  }
  
	/**
	 * The text shown is the result of DailySmileUtils.getSmiledText with a 0.6 factor, while
	 * originalValue keeps the raw string passed in.
	 */
	@Override
	public void setValue(String paramString) {
	    inputText.setText(DailySmileUtils.getSmiledText(context, paramString, 0.6f));
		this.originalValue = paramString;
	}
}
