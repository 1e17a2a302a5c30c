/*
 * Keeps the numeric text of an EditText within bounds as the user types. After each edit,
 * afterTextChanged parses the text. When the value passes minValue or maxValue, or has more digits
 * after the dot than decimalPlaces allows, it either drops the last character or replaces the text
 * with the bound, then shows a tip through ProductPriceHelper. Text starting with '-' or '+' is
 * checked against both bounds, other text against maxValue alone, and partial forms such as '.',
 * '-.' or '+.' only for decimals. The box, set by a constructor or by attach, must be present
 * before any edit, since the tips read its context.
 */
package com.wellavan.lightapp.product.listener;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

public class NumberInputWatcher implements TextWatcher
{
    /**
     * Lower bound, compared only for text that starts with a sign; the three-argument constructor
     * sets it to Integer.MIN_VALUE.
     */
    private double minValue;
    
    /**
     * Upper bound; text above it is shortened by one character or replaced by this value.
     */
    private double maxValue;
    
    private EditText editText;
    
    private String minTip;
    
    private String maxTip;
    
    private boolean suppressed;
    
    /**
     * Digits allowed after the last '.'. Zero or less rejects any decimal point: with 0, '5.' is
     * cut back to '5'.
     */
    private int decimalPlaces = 2;
    
    public NumberInputWatcher(double minValue, double maxValue, EditText editText, String minTip, String maxTip)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.minTip = minTip;
        this.maxTip = maxTip;
        this.editText = editText;
    }
    
    /**
     * For an upper bound only: minValue becomes Integer.MIN_VALUE (-2147483648) and minTip is
     * empty.
     */
    public NumberInputWatcher(double maxValue, EditText editText, String maxTip)
    {
        this.minValue = Integer.MIN_VALUE;
        this.maxValue = maxValue;
        this.minTip = "";
        this.maxTip = maxTip;
        this.editText = editText;
    }
    
    /** Sets the box whose text is checked, for a watcher made before its box exists. */
    public void attach(EditText editText)
    {
        this.editText = editText;
    }
    
    /**
     * Left empty because all checking happens after the edit, in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        
    }
    
    // Keeps the typed number within the bounds and the allowed number of decimal places, showing a tip otherwise
    @Override
    public void afterTextChanged(Editable s)
    {
        // Cleared first, so isSuppressed reflects only this pass.
        suppressed = false;
        if (!TextUtils.isEmpty(s))
        {
            if (s.toString().startsWith("-"))
            {
                // A lone '-' passes unchecked.
                if (s.toString().length() > 1)
                {
                    // A dot right after the sign, as in '-.' or '-.5', counts as partial input:
                    // the bounds are skipped and only the decimal count is limited.
                    if (s.toString().lastIndexOf(".") == 1)
                    {
                        suppressed = true;
                        // The digits after the dot number length - lastIndexOf('.') - 1. For
                        // '-.123' with 2 places, 5 - 1 = 4 > 3, so the last digit is dropped,
                        // giving '-.12'.
                        if (s.toString().length() - s.toString().lastIndexOf(".") > decimalPlaces + 1 || decimalPlaces <= 0)
                        {
                            truncateLastChar(s);
                            ProductPriceHelper.showToastMessage(String.format(editText.getContext().getString(R.string.num_check_tips_5), decimalPlaces), editText.getContext());
                        }
                    }
                    else
                    {
                        // Below the minimum. With minValue -50, '-123' parses to -123; without its
                        // last character it reads -12, which is above -50, so the text becomes
                        // '-12'.
                        if (StringUtils.parseDouble(s.toString(), 0.0) < minValue)
                        {
                            // The comparison is strict. With minValue -10 and '-100', the shorter
                            // '-10' is not greater than -10, so the whole text is set to minValue
                            // instead.
                            if (StringUtils.parseDouble("" + s.subSequence(0, s.length() - 1), 0.0) > minValue)
                            {
                                truncateLastChar(s);
                            }
                            else
                            {
                                // The mask keeps the class bits and the decimal flag. The result
                                // equals TYPE_CLASS_NUMBER only for a number box without the
                                // decimal flag, which gets the bound as an int ('100') rather than
                                // the double's text ('100.0').
                                if ((editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_NUMBER_FLAG_DECIMAL)) == InputType.TYPE_CLASS_NUMBER)
                                {
                                    editText.setText("" + (int)minValue);
                                }
                                else
                                {
                                    editText.setText("" + minValue);
                                }
                                // Moves the cursor after the new text so that typing continues at
                                // the end.
                                editText.setSelection(editText.getText().length());
                            }
                            // The tip is shown whether the text was shortened or replaced.
                            ProductPriceHelper.showToastMessage(minTip, editText.getContext());
                        }
                        else if (StringUtils.parseDouble(s.toString(), 0.0) > maxValue)
                        {
                            // Here the test is <=, so a shorter text equal to maxValue is kept.
                            // With maxValue 100, '1005' becomes '100'. A pasted '5000' shortens to
                            // 500, which is still too big, so it is replaced by maxValue.
                            if (StringUtils.parseDouble("" + s.subSequence(0, s.length() - 1), 0.0) <= maxValue)
                            {
                                truncateLastChar(s);
                            }
                            else
                            {
                                if ((editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_NUMBER_FLAG_DECIMAL)) == InputType.TYPE_CLASS_NUMBER)
                                {
                                    editText.setText("" + (int)maxValue);
                                }
                                else
                                {
                                    editText.setText("" + maxValue);
                                }
                                editText.setSelection(editText.getText().length());
                            }
                            ProductPriceHelper.showToastMessage(maxTip, editText.getContext());
                        }
                        else if (s.toString().lastIndexOf(".") != -1)
                        {
                            if (s.toString().length() - s.toString().lastIndexOf(".") > decimalPlaces + 1 || decimalPlaces <= 0)
                            {
                                truncateLastChar(s);
                                ProductPriceHelper.showToastMessage(String.format(editText.getContext().getString(R.string.num_check_tips_5), decimalPlaces), editText.getContext());
                            }
                        }
                    }
                }
            }
            else if (s.toString().startsWith("+"))
            {
                if (s.toString().length() > 1)
                {
                    // The '+.' form is handled like '-.': only decimals are limited.
                    if (s.toString().lastIndexOf(".") == 1)
                    {
                        suppressed = true;
                        if (s.toString().lastIndexOf(".") != -1)
                        {
                            if (s.toString().length() - s.toString().lastIndexOf(".") > decimalPlaces + 1 || decimalPlaces <= 0)
                            {
                                truncateLastChar(s);
                                ProductPriceHelper.showToastMessage(String.format(editText.getContext().getString(R.string.num_check_tips_5), decimalPlaces), editText.getContext());
                            }
                        }
                    }
                    else
                    {
                        // Same bound handling as in the '-' branch.
                        if (StringUtils.parseDouble(s.toString(), 0.0) < minValue)
                        {
                            if (StringUtils.parseDouble("" + s.subSequence(0, s.length() - 1), 0.0) > minValue)
                            {
                                truncateLastChar(s);
                            }
                            else
                            {
                                if ((editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_NUMBER_FLAG_DECIMAL)) == InputType.TYPE_CLASS_NUMBER)
                                {
                                    editText.setText("" + (int)minValue);
                                }
                                else
                                {
                                    editText.setText("" + minValue);
                                }
                                editText.setSelection(editText.getText().length());
                            }
                            ProductPriceHelper.showToastMessage(minTip, editText.getContext());
                        }
                        else if (StringUtils.parseDouble(s.toString(), 0.0) > maxValue)
                        {
                            if (StringUtils.parseDouble("" + s.subSequence(0, s.length() - 1), 0.0) <= maxValue)
                            {
                                truncateLastChar(s);
                            }
                            else
                            {
                                if ((editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_NUMBER_FLAG_DECIMAL)) == InputType.TYPE_CLASS_NUMBER)
                                {
                                    editText.setText("" + (int)maxValue);
                                }
                                else
                                {
                                    editText.setText("" + maxValue);
                                }
                                editText.setSelection(editText.getText().length());
                            }
                            ProductPriceHelper.showToastMessage(maxTip, editText.getContext());
                        }
                        else if (s.toString().lastIndexOf(".") != -1)
                        {
                            if (s.toString().length() - s.toString().lastIndexOf(".") > decimalPlaces + 1 || decimalPlaces <= 0)
                            {
                                truncateLastChar(s);
                                ProductPriceHelper.showToastMessage(String.format(editText.getContext().getString(R.string.num_check_tips_5), decimalPlaces), editText.getContext());
                            }
                        }
                    }
                }
            }
            else if (s.toString().startsWith("."))
            {
                // A leading '.' skips the bounds and only limits decimals; with 2 places, '.125'
                // becomes '.12'.
                suppressed = true;
                if (s.toString().lastIndexOf(".") != -1)
                {
                    if (s.toString().length() - s.toString().lastIndexOf(".") > decimalPlaces + 1 || decimalPlaces <= 0)
                    {
                        truncateLastChar(s);
                        ProductPriceHelper.showToastMessage(String.format(editText.getContext().getString(R.string.num_check_tips_5), decimalPlaces), editText.getContext());
                    }
                }
            }
            else
            {
                // Unsigned text is compared with maxValue, then with the decimal limit.
                if (StringUtils.parseDouble(s.toString(), 0.0) > maxValue)
                {
                    if (StringUtils.parseDouble("" + s.subSequence(0, s.length() - 1), 0.0) <= maxValue)
                    {
                        truncateLastChar(s);
                    }
                    else
                    {
                        if ((editText.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_NUMBER_FLAG_DECIMAL)) == InputType.TYPE_CLASS_NUMBER)
                        {
                            editText.setText("" + (int)maxValue);
                        }
                        else
                        {
                            editText.setText("" + maxValue);
                        }
                        editText.setSelection(editText.getText().length());
                    }
                    ProductPriceHelper.showToastMessage(maxTip, editText.getContext());
                }
                else if (s.toString().lastIndexOf(".") != -1)
                {
                    if (s.toString().length() - s.toString().lastIndexOf(".") > decimalPlaces + 1 || decimalPlaces <= 0)
                    {
                        truncateLastChar(s);
                        ProductPriceHelper.showToastMessage(String.format(editText.getContext().getString(R.string.num_check_tips_5), decimalPlaces), editText.getContext());
                    }
                }
            }
        }
    }
    
    /**
     * Removes the last character by writing the shortened text back into the box and moving the
     * cursor to the end. It expects s to be non-empty. Without a box the text stays as it is, but
     * the pass is still marked suppressed. If this watcher is registered on the same box, setText
     * runs afterTextChanged again on the shortened text.
     */
    private void truncateLastChar(Editable s)
    {
        if (editText != null)
        {
            editText.setText(s.subSequence(0, s.length() - 1));
            editText.setSelection(editText.getText().length());
        }
        suppressed = true;
    }
    
    /**
     * Takes effect from the next edit; the current text is not rechecked.
     */
    public void setMinValue(double minValue)
    {
        this.minValue = minValue;
    }
    
    public void setMaxValue(double maxValue)
    {
        this.maxValue = maxValue;
    }
    
    public void setDecimalPlaces(int decimalPlaces)
    {
        this.decimalPlaces = decimalPlaces;
    }
    
    public void setMinTip(String minTip)
    {
        this.minTip = minTip;
    }
    
    public void setMaxTip(String maxTip)
    {
        this.maxTip = maxTip;
    }
    
    /**
     * True when the latest pass shortened the text or met a partial form such as '.', '-.' or
     * '+.'.
     */
    public boolean isSuppressed()
    {
        return suppressed;
    }
    
}
