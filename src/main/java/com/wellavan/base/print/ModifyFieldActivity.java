/*
 * Shows a single text box whose hint and screen title come from the "hint" and "title" intent
 * extras, with the title bar switched from its right container to an OK action button; what OK and
 * back do is left to ModifyFieldConfirmListener and ModifyFieldCancelListener, each given this
 * activity.
 */
package com.wellavan.base.print;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

public class ModifyFieldActivity extends WqBaseActivity {

	/**
	 * Package-private, not private.
	 */
	EditText inputField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_field_layout);

		inputField = (EditText) findViewById(R.id.et);
		inputField.setHint(getIntent().getStringExtra("hint"));

		TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.actionButton.setText(getString(R.string.ok));
		titleBar.titleText.setText(getIntent().getStringExtra("title"));
		titleBar.actionButton.setOnClickListener(new ModifyFieldConfirmListener(this));
		titleBar.leftButton.setOnClickListener(new ModifyFieldCancelListener(this));
	}

}
