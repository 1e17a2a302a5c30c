/*
 * Watches the cart's remark field and replaces its content with the filtered form produced by
 * ResourceUtil.filterInput.
 */
package com.wellavan.lightapp.sku;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.core.ResourceUtil;

/**
 * Filters the remark field, rewriting the text only when filtering changed it.
 */
class CartRemarkInputWatcher implements TextWatcher
{
	final SKUCartActivity cartActivity;
	
	CartRemarkInputWatcher(SKUCartActivity act)
	{
		cartActivity = act;
	}
	
	@Override
	public void afterTextChanged(Editable editable)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
        // Reads the field itself rather than the callback argument, so the whole current text is
        // filtered.
        String orig = cartActivity.remarkEdit.getText().toString();
        String revised = ResourceUtil.filterInput(orig);
        // setText triggers this callback again, and the repetition stops once filtering leaves the
        // text unchanged.
        if (!orig.equals(revised))
        {
        	cartActivity.remarkEdit.setText(revised);
        	// The cursor is moved to the end because setText resets the selection.
        	cartActivity.remarkEdit.setSelection(revised.length());
        }
	}
}
