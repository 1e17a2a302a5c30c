/*
 * Limits an EditText to decimal numbers no larger than maxValue with at most two digits after the
 * last point. beforeTextChanged copies the text before each edit, and afterTextChanged puts that
 * copy back when the new text breaks a limit, then moves the cursor near its end.
 */
package com.wellavan.lightapp.kaoqin.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;

public class DecimalInputWatcher implements TextWatcher {

    private double  maxValue;
    private String  unit;
    private StringBuilder previousText;
    private boolean restoring;
    private EditText editText;

    public DecimalInputWatcher(double maxValue,EditText editText,String unit){
        this.maxValue = maxValue;
        this.unit = unit;
        this.editText = editText;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A copy is taken because s is the live buffer and would already show the rejected edit by
        // the time afterTextChanged runs.
        previousText = new StringBuilder(s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        restoring = false;
        if(!TextUtils.isEmpty(s)){
            try {
                // With maxValue 100, typing a 0 after "100" gives 1000, which exceeds the limit,
                // so "100" is restored.
                if (Double.parseDouble(s.toString()) > maxValue) {
                    editText.setText(previousText);
                    // The cursor goes to the restored text's length minus one, clamped into 0 to
                    // the current length so setSelection always receives an index inside the text.
                    int i = previousText.length()-1;
                    if(i > editText.getText().length()){
                        i = editText.getText().length();
                    }
                    if(i < 0){
                        i = 0;
                    }
                    editText.setSelection(i);
                    restoring = true;
                }else if (s.toString().lastIndexOf(".")!=-1){
                    // at most two digits after the decimal point
                    if (s.toString().length()-s.toString().lastIndexOf(".") > 3){
                        editText.setText(previousText);
                        int i = previousText.length()-1;
                        if(i > editText.getText().length()){
                            i = editText.getText().length();
                        }
                        if(i < 0){
                            i = 0;
                        }
                        editText.setSelection(i);
                        restoring = true;
                    }
                }
            }catch (NumberFormatException nfException){
                // Text that is not a number, such as a lone "." or "-", shows a long toast with
                // the data_error_2 message and leaves the text unchanged.
                CustomToast.showToast(editText.getContext(),editText.getContext().getString(R.string.data_error_2)+"！",Toast.LENGTH_LONG);
                nfException.printStackTrace();
            }
        }

    }
}
