/*
 * Enforces a money format on the amount field of WantToPayActivity while the user types, rewriting
 * the field and moving the cursor whenever one of the three rules is broken.
 */
package cn.com.velnotor.bsintegpay;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
	
	WantToPayActivity activity;

	AmountTextWatcher(WantToPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        
        // 小数点后最多保留2位小数
        if (s.toString().contains(".")
                && s.length() - 1 - s.toString().indexOf(".") > 2) {
            // Keeps at most two digits after the dot: for "12.345" the dot is at index 2, so
            // 6-1-2=3 exceeds 2 and the text becomes "12.34".
            s = s.toString().subSequence(0,
                    s.toString().indexOf(".") + 3);
            activity.amountEdit.setText(s);
            activity.amountEdit.setSelection(s.length());
        }

        // 第一位是.时前面补0
        if (s.toString().trim().substring(0).equals(".")) {
            // A lone "." becomes "0." with the cursor placed after the dot.
            s = "0" + s;
            activity.amountEdit.setText(s);
            activity.amountEdit.setSelection(2);
        }

        // 以0开头时第2位只能是.
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // The second character is not a dot, so for example "05" is cut back to "0".
            if (!s.toString().substring(1, 2).equals(".")) {
                activity.amountEdit.setText(s.subSequence(0, 1));
                activity.amountEdit.setSelection(1);
            }
        }

	}

}
