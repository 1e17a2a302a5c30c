/*
 * Watches the name field: the check button is enabled only for text of at least two characters,
 * and inserts holding invalid XML characters are undone by restoring the text saved before the
 * edit. checkPassed is a one-shot flag, set when a restore is triggered so that the setText change
 * it causes is not checked again, and cleared by that change.
 */
package com.wellavan.lightapp.kehu.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

class NameCheckTextWatcher implements TextWatcher {

	final CustomerNameCheckView_vertical view;
	
	NameCheckTextWatcher(CustomerNameCheckView_vertical view) {
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Two or more characters enable the button in green; one character or an empty field
		// leaves it disabled and grey.
		if(!TextUtils.isEmpty(s.toString()) && s.toString().length() >= 2){
			this.view.checkButton.setEnabled(true);
			this.view.checkButton.setTextColor(Color.parseColor("#4EBB85"));
			this.view.checkButton.setBackgroundResource(R.drawable.cm_name_check_enable);
		}else{
			this.view.checkButton.setEnabled(false);
			this.view.checkButton.setTextColor(Color.parseColor("#bdbdbd"));
			this.view.checkButton.setBackgroundResource(R.drawable.cm_name_check_unenable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if(!this.view.checkPassed){
			// Saves the text before the edit so a rejected insert can be undone.
			this.view.checkCode = s.toString();
			
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(!this.view.checkPassed){
			
    		// Only inserts of two or more characters, such as a paste, are checked, and the bounds
    		// test keeps subSequence inside s.
    		if(count >= 2 && s.length() >= (start + count)){
    			String singleChar = s.subSequence(start, start + count).toString();
    			if(CustomerNameCheckView_vertical.hasInvalidXmlChar(singleChar)){
                	this.view.checkPassed = true;
                	CustomToast.showToast(this.view.context,
                			this.view.getContext().getString(R.string.not_support_emoji),
			        		Toast.LENGTH_SHORT);
    				// setText re-enters onTextChanged, which sees checkPassed set and only clears
    				// it; after that the cursor is moved to the end.
    				this.view.inputField.setText(this.view.checkCode);
    				CharSequence text = this.view.inputField.getText();
			        if (text instanceof Spannable) {
			            Spannable spanText = (Spannable)text;
			            Selection.setSelection(spanText, text.length());
			        }
                }
    		}
    	}else{
    		this.view.checkPassed = false;
    	}
	}

}
